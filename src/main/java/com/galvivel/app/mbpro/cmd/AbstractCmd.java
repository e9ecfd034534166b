/*
 * Base for undoable commands: keeps the finished flag and a lazily created random uuid, and
 * implements redo as a plain second exec.
 */
package com.galvivel.app.mbpro.cmd;

import java.util.UUID;

abstract class AbstractCmd implements ICmd {
	private boolean finished;
	private String _uuid;

	@Override
	public void redo() {
		exec();
	}

	@Override
	public boolean isFinished() {
		return finished;
	}

	@Override
	public void setFinished(final boolean finished) {
		this.finished = finished;
	}

	/**
	 * The uuid is created on first read and then kept, unless setUuid replaces it.
	 */
	@Override
	public final String getUuid() {
		if (_uuid == null) {
			_uuid = createUuidAsString();
		}
		return _uuid;
	}

	public final void setUuid(final String uuid) {
		_uuid = uuid;
	}

	protected final String createUuidAsString() {
		return UUID.randomUUID().toString();
	}
}
