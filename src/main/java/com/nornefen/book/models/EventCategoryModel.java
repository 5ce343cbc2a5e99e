/*
 * Pairs a month's display name with its month number; nothing checks that the two agree or that
 * the number is in range.
 */
package com.nornefen.book.models;

public class EventCategoryModel {
	private String monthName;
	private int month;

	public String getMonthName() {
		return monthName;
	}

	public void setMonthName(String monthName) {
		this.monthName = monthName;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}
}
