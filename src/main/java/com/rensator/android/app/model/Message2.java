/*
 * Plain data holder for one message row, mirroring the columns of the message table that
 * CashBusDbManager writes and reads.
 */
package com.rensator.android.app.model;

public class Message2 {
	
	/**
	 * Matches the AUTOINCREMENT message_id column. It stays 0 until set from a queried row,
	 * because insertMessage never writes it.
	 */
	private int messageId;
	private String title;
	private String username;
	private String desc;
	private String code;
	private String url;
	/**
	 * Stored in the status column, which defaults to 0 in the table; updateMessageStatus writes
	 * only this field.
	 */
	private int status;
	/**
	 * Written to the UNIQUE time column and used as the text sort key in queryMessages.
	 */
	private String time;

	private String subcode;
	
	public String getSubcode() {
		return subcode;
	}

	public void setSubcode(String subcode) {
		this.subcode = subcode;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
