/*
 * A holder for one bookmark's id, name, page number and number, all strings, with setters only and
 * no getters.
 */
package com.nornefen.book.models;

public class BookMarkModel {
	private String id;
	private String name;
	private String pageNo;
	private String no;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public void setNo(String no) {
		this.no = no;
	}
}
