/*
 * A Serializable mosque record in which every field, including the coordinates and the distance,
 * is a string. Its natural order compares distances as numbers, so sorting a list of these records
 * puts the nearest mosque first.
 */
package com.nornefen.book.models;

import java.io.Serializable;

public class MosquesModel implements Serializable, Comparable<MosquesModel> {
	private String id;
	private String name;
	private String description;
	private String latitude;
	private String longitude;
	/**
	 * Stored as text but must parse as a double for compareTo to work.
	 */
	private String distance;
	private String image;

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

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	// Nearest first
	@Override
	public int compareTo(MosquesModel other) {
		// Both distances are parsed on every comparison, so "2.5" sorts before "10", which text
		// order would reverse. A null distance throws NullPointerException and a non-numeric one
		// throws NumberFormatException.
		return Double.compare(Double.parseDouble(distance), Double.parseDouble(other.distance));
	}
}
