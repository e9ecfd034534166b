/*
 * Returns the uuids of the strokes directly inside a group through
 * Stroke.getStrokeUuidListInGroup; DataSaveHelper writes these strokes before recursing into the
 * group's subgroups.
 */
package com.galvivel.app.mbpro.old.io;

import com.galvivel.app.mbpro.db.MainData;
import com.galvivel.app.mbpro.old.model.Group;
import com.galvivel.app.mbpro.old.model.Stroke;

import java.util.List;
import java.util.concurrent.Callable;

class StrokeUuidListInGroupCallable implements Callable<List<String>> {
	private final MainData mainData;
	private final Group group;

	StrokeUuidListInGroupCallable(MainData mainData, Group group) {
		this.mainData = mainData;
		this.group = group;
	}

	@Override
	public final List<String> call() {
		return Stroke.getStrokeUuidListInGroup(mainData, group);
	}
}
