package com.nornefen.book.models;

public class SpinnerModel {
	private String companyName;

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	// The spinner row and getItemAtPosition(pos).toString() show the name
	@Override
	public String toString() {
		return companyName;
	}
}
