/*
 * A mutable record of one notification's content and options, owned by an OAService. Equality and
 * hash use only the service, title, text and userId, so entries that differ only in flags or items
 * count as equal. The constructor starts title and text empty, and every flag false except
 * enabled.
 */
package com.c35.mtd.oa.service;

import java.util.ArrayList;
import java.util.List;

final class NotificationData {
	
	final OAService service;
	
	public boolean enabled;
	public String text;
	public String title;
	public boolean ongoing;
	public boolean autoCancel;
	public boolean silent;
	public boolean dirty;
	public String userId;
	/**
	 * Holds TaskItem objects; ServiceHandler reads their taskId values in order to open the
	 * floating view.
	 */
	List items;
	
	
	NotificationData(OAService service){
		this.service = service;
		this.enabled = true;
		this.title = "";
		this.text = "";
		this.ongoing = false;
		this.autoCancel = false;
		this.silent = false;
		this.dirty = false;
		this.items = new ArrayList();
	}

	
	@Override
	public boolean equals(Object paramObject) {
		if (this == paramObject)
			return true;
		if (paramObject == null)
			return false;
		if (getClass() != paramObject.getClass())
			return false;
		NotificationData other = (NotificationData) paramObject;
		if(!this.service.equals(other.service))
			return false;
		if (this.title == null) {
			if (other.title != null)
				return false;
		} else if (!this.title.equals(other.title))
			return false;
		if (this.text == null) {
			if (other.text != null)
				return false;
		} else if (!this.text.equals(other.text))
			return false;
		if (this.userId == null) {
			if (other.userId != null)
				return false;
		} else if (!this.userId.equals(other.userId))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		result = prime * result + this.service.hashCode();
		result = prime * result + (this.title == null ? 0 : this.title.hashCode());
		result = prime * result + (this.text == null ? 0 : this.text.hashCode());
		result = prime * result + (this.userId == null ? 0 : this.userId.hashCode());
		return result;
	}
}
