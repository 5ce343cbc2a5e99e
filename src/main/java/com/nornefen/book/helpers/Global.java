/*
 * Holds the app's table names and font asset paths, plus two helpers that need the Context:
 * converting dp to pixels and replacing ASCII digits with localized numerals.
 */
package com.nornefen.book.helpers;

import android.content.Context;

import com.nornefen.book.R;

public class Global {
	public String categoryTable = "Category";
	public String duaTable = "Dua";
	public String eventTable = "Event";
	public String bookTable = "Bookmark";
	public String quranTable = "Quran";
	public String nightPrayersTable = "NightPrayers";
	private Context context;

	public Global(Context context) {
		this.context = context;
	}

	public String fontNormal() {
		return "fonts/DejaVuSans.ttf";
	}

	public String fontMedium() {
		return "fonts/DejaVuSans-Bold.ttf";
	}

	public int dp2px(float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	// Replaces each ASCII digit with the matching numeral from arabic_num
	public String convert2arabic(String number) {
		String[] arNum = context.getResources().getStringArray(R.array.arabic_num);
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < number.length(); i++) {
			char c = number.charAt(i);
			if (c >= '0' && c <= '9') {
				// c - 48 is the digit's value because '0' is code 48, so '7' picks arNum[7];
				// arabic_num therefore needs at least ten entries.
				result.append(arNum[c - 48]);
			} else {
				result.append(c);
			}
		}
		return result.toString();
	}
}
