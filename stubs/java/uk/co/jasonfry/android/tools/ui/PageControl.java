// Stand-in for jasonfry android-tools' PageControl (uk.co.jasonfry.android.tools.ui): a row of dots that follows a SwipeView's page.
package uk.co.jasonfry.android.tools.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class PageControl extends LinearLayout {

	private int mCurrentPage;

	public PageControl(Context context) {
		this(context, null);
	}

	public PageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public void setPageCount(int count) {
		removeAllViews();
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			LayoutParams lp = new LayoutParams(size, size);
			lp.setMargins(size / 2, size / 2, size / 2, size / 2);
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			View v = new View(getContext());
			v.setBackground(dot);
			addView(v, lp);
		}
		setCurrentPage(mCurrentPage);
	}

	public void setCurrentPage(int page) {
		mCurrentPage = page;
		for (int i = 0; i < getChildCount(); i++) {
			((GradientDrawable) getChildAt(i).getBackground()).setColor(i == page ? Color.WHITE : Color.GRAY);
		}
	}
}
