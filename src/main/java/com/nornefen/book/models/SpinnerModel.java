package com.nornefen.book.models;

public class SpinnerModel {
	private String name;

	/**
	 * With no name set, toString returns null.
	 */
	public void setName(String name) {
		this.name = name;
	}

	// The spinner row and getItemAtPosition(pos).toString() show the name
	@Override
	public String toString() {
		return name;
	}
}
