/*
 * A Serializable article record whose id, title, content, posted date and two image fields are all
 * strings. NewsListAdapter reads the title, posted date and singleImage for each row.
 */
package com.nornefen.book.models;

import java.io.Serializable;

public class BaseModel implements Serializable {
	private String id;
	private String title;
	private String content;
	private String postedDate;
	private String image;
	/**
	 * The URL NewsListAdapter gives to the image loader; the adapter does not read the separate
	 * image field.
	 */
	private String singleImage;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPostedDate() {
		return postedDate;
	}

	public void setPostedDate(String postedDate) {
		this.postedDate = postedDate;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getSingleImage() {
		return singleImage;
	}

	public void setSingleImage(String singleImage) {
		this.singleImage = singleImage;
	}
}
