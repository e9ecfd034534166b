/*
 * Saves each group of the given list into the main data, in list order, and returns true. An empty
 * list writes nothing, and a save that throws stops the loop with earlier groups already written.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;

import java.util.List;
import java.util.concurrent.Callable;

public class SaveGroupListTask implements Callable<Boolean> {

	private final IDataSource ds;

	private final List<Group> groupList;

	public SaveGroupListTask(IDataSource ds, List<Group> groupList) {
		this.ds = ds;
		this.groupList = groupList;
	}

	@Override
	public final Boolean call() throws Exception {
		final XMainData mainData = ds.getMainData();
		for (Group it : groupList) {
			it.save(mainData);
		}

		return true;
	}

}
