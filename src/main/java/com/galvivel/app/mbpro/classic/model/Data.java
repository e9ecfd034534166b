package com.galvivel.app.mbpro.classic.model;

import java.util.UUID;

public abstract class Data implements IData {

	static String createUuid() {
		return UUID.randomUUID().toString();
	}

	private String uuid;

	@Override
	public String getUuid() {
		return uuid;
	}

	@Override
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * Nothing in the older app's model marks data removed, so this stays false.
	 */
	private boolean removed;

	public boolean isRemoved() {
		return removed;
	}
}
