// Stand-in for Caldroid's CaldroidFragment (a month grid of days, each with its Hijri day).
package hijri;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaldroidFragment extends Fragment {
	private CaldroidListener caldroidListener;
	private int month, year;
	private LinearLayout grid;
	private TextView title;

	public void setCaldroidListener(CaldroidListener caldroidListener) {
		this.caldroidListener = caldroidListener;
	}

	/** Takes the month and year saved in savedInstanceState under key, if any. */
	public void restoreStatesFromKey(Bundle savedInstanceState, String key) {
		if (savedInstanceState != null && savedInstanceState.getBundle(key) != null) {
			setArguments(savedInstanceState.getBundle(key));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Calendar today = Calendar.getInstance();
		Bundle args = getArguments();
		month = args != null ? args.getInt("month", today.get(Calendar.MONTH) + 1) : today.get(Calendar.MONTH) + 1;
		year = args != null ? args.getInt("year", today.get(Calendar.YEAR)) : today.get(Calendar.YEAR);
		Context context = inflater.getContext();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(context);
		Button prev = new Button(context);
		prev.setText("<");
		Button next = new Button(context);
		next.setText(">");
		title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		bar.addView(prev);
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		bar.addView(next);
		root.addView(bar);
		grid = new LinearLayout(context);
		grid.setOrientation(LinearLayout.VERTICAL);
		root.addView(grid);
		prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeMonth(-1);
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeMonth(1);
			}
		});
		showMonth();
		return root;
	}

	private void changeMonth(int step) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1 + step, 1);
		month = c.get(Calendar.MONTH) + 1;
		year = c.get(Calendar.YEAR);
		showMonth();
		if (caldroidListener != null) {
			caldroidListener.onChangeMonth(month, year);
		}
	}

	/** Rows of seven cells, Sunday first; each day cell shows the day and, below it, its Hijri day. */
	private void showMonth() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		title.setText(new SimpleDateFormat("MMMM yyyy").format(c.getTime()));
		grid.removeAllViews();
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		int blanks = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		LinearLayout row = null;
		// Rows end with the week that holds the last day, so a 28-day month starting on a Sunday
		// gives four rows. Caldroid by default always shows six weeks.
		for (int cell = 0; cell < blanks + days || cell % 7 != 0; cell++) {
			if (cell % 7 == 0) {
				row = new LinearLayout(getActivity());
				grid.addView(row);
			}
			TextView day = new TextView(getActivity());
			day.setGravity(Gravity.CENTER);
			day.setPadding(0, 8, 0, 8);
			row.addView(day, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			int d = cell - blanks + 1;
			if (d < 1 || d > days) {
				continue;
			}
			c.set(Calendar.DAY_OF_MONTH, d);
			final Date date = c.getTime();
			day.setText(d + "\n" + HijriCalendarDate.getSimpleDateandMonth(c, 0).split("-")[0]);
			day.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (caldroidListener != null) {
						caldroidListener.onSelectDate(date, v);
					}
				}
			});
			day.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (caldroidListener != null) {
						caldroidListener.onLongClickDate(date, v);
					}
					return true;
				}
			});
		}
	}
}
