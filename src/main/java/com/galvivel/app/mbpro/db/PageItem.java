/*
 * Holds one page row: a uuid fixed at construction, plus create time, update time and a removed
 * flag that the setters fill in afterwards.
 */
package com.galvivel.app.mbpro.db;

/**
 * Page row as read by PageItems.
 */
public class PageItem {

	private final String uuid;
	private long createTime;
	private long updateTime;
	private boolean removed;

	public PageItem(String uuid) {
		this.uuid = uuid;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public void setRemoved(boolean removed) {
		this.removed = removed;
	}
}
