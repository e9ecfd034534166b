/*
 * Abstract base for model records: it holds a uuid and a removed flag, and updateUpdateTime passes
 * the current epoch milliseconds from DataUtils.getNow() to setUpdateTime.
 */
package com.galvivel.app.mbpro.db.model;

import java.util.UUID;

public abstract class Data implements IData{
	static protected final String createUuid() {
		return UUID.randomUUID().toString();
	}

	private String _uuid;
	@Override
	public final String getUuid() {
		return _uuid;
	}
	@Override
	public final void setUuid(String uuid) {
		this._uuid = uuid;
	}

	/**
	 * _uuid stays null until setUuid is called, for example with createUuid().
	 */
	public Data(){
	}

	@Override
	public boolean isRemoved() {
		return removed;
	}
	@Override
	public void setRemoved(boolean removed) {
		this.removed = removed;
	}
	private boolean removed;

	@Override
	public final void updateUpdateTime(){
		setUpdateTime(DataUtils.getNow());
	}

}
