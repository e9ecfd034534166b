/*
 * Abstract IData base that keeps a uuid and a removed flag behind final accessors, so subclasses
 * cannot override them, plus static helpers for a random UUID string and the current time.
 */
package com.galvivel.app.mbpro.old.model;

import java.util.Calendar;
import java.util.UUID;

public abstract class Data implements IData {

	public static String createUuid(){
		return UUID.randomUUID().toString();
	}
	
	/**
	 * Reads the current time as milliseconds since the epoch from a fresh Calendar.
	 */
	protected static long getNow(){
		Calendar cal = Calendar.getInstance();
		return cal.getTimeInMillis();
	}
	
	
	private String _uuid;
	private boolean _removed;
	
	@Override
	public final String getUuid() {
		return _uuid;
	}

	@Override
	public final void setUuid(String uuid) {
		_uuid = uuid;
	}

	@Override
	public final boolean isRemoved() {
		return _removed;
	}

	@Override
	public final void setRemoved(boolean removed) {
		_removed = removed;
	}

}
