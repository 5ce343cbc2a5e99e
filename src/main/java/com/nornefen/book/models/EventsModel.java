/*
 * A plain holder for one event's id, name, details and date, each a string with a getter and a
 * setter; the date stays as unparsed text.
 */
package com.nornefen.book.models;

public class EventsModel {
	private String id;
	private String name;
	private String details;
	private String date;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
