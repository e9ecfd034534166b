/*
 * Package-private base that stores the uuid for IData types; createUuid gives subclasses a fresh
 * random UUID string.
 */
package com.galvivel.app.mbpro.pdf.m;

import java.util.UUID;

abstract class Data implements IData {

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
}
