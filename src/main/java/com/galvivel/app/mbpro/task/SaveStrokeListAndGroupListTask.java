/*
 * Writes a batch of strokes and then a batch of groups into the same main data, fetched once per
 * call. Every stroke is saved before any group, so a save that throws leaves earlier items stored
 * and later ones unwritten; an empty list simply skips its loop.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Stroke;

import java.util.List;
import java.util.concurrent.Callable;

public class SaveStrokeListAndGroupListTask implements Callable<Boolean> {

	private final IDataSource ds;

	private final List<Stroke> strokeList;
	private final List<Group> groupList;

	public SaveStrokeListAndGroupListTask(IDataSource ds, List<Stroke> strokeList, List<Group> groupList) {
		this.ds = ds;
		this.strokeList = strokeList;
		this.groupList = groupList;
	}

	@Override
	public final Boolean call() throws Exception {
		final XMainData mainData = ds.getMainData();
		for (Stroke stroke : strokeList) {
			stroke.save(mainData);
		}
		for (Group group : groupList) {
			group.save(mainData);
		}
		return true;
	}

}
