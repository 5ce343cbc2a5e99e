/*
 * A plain holder for one event: id, name, details and three date parts, all strings. Each field
 * has a getter and a setter and no logic, and each reads null until it is set.
 */
package com.nornefen.book.helpers;

public class NewsModel {
	private String event_id;
	private String event_name;
	private String event_details;
	private String month_date;
	private String month;
	/**
	 * month_date, month and date are separate strings, and nothing here keeps them consistent with
	 * each other.
	 */
	private String date;

	public String getEvent_id() {
		return event_id;
	}

	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}

	public String getEvent_name() {
		return event_name;
	}

	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}

	public String getEvent_details() {
		return event_details;
	}

	public void setEvent_details(String event_details) {
		this.event_details = event_details;
	}

	public String getMonth_date() {
		return month_date;
	}

	public void setMonth_date(String month_date) {
		this.month_date = month_date;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
