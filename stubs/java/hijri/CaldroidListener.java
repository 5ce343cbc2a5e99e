// Stand-in for Caldroid's CaldroidListener (the callbacks of hijri.CaldroidFragment).
package hijri;

import java.util.Date;

import android.view.View;

public abstract class CaldroidListener {
	public abstract void onSelectDate(Date date, View view);

	public void onLongClickDate(Date date, View view) {
	}

	public void onChangeMonth(int month, int year) {
	}
}
