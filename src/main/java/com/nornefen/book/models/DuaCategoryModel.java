/*
 * Plain string holder for a dua's id, name, description and sound, with a getter and a setter for
 * each and no validation.
 */
package com.nornefen.book.models;

public class DuaCategoryModel {
	private String id;
	private String name;
	private String description;
	/**
	 * Returned as given; DatabaseHelper seeds sound values as the URL prefix followed by the file
	 * name.
	 */
	private String sound;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSound() {
		return sound;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}
}
