/*
 * Builds the cell list for the strokes stored under a group's uuid, run as a Callable. Each stroke
 * delivered to the callback is wrapped in a StrokeCell and appended in delivery order. When no
 * strokes are delivered, the returned list is empty.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IStrokeCallbacker;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.view.IStrokeCell;
import com.galvivel.app.mbpro.view.StrokeCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class LoadStrokeCellListInGroupTask implements Callable<List<IStrokeCell>> {
	private final XMainData mMainData;
	private final Group mGroup;

	LoadStrokeCellListInGroupTask(final XMainData mainData, final Group group) {
		this.mMainData = mainData;
		this.mGroup = group;
	}

	@Override
	public final List<IStrokeCell> call() throws Exception {
		final List<IStrokeCell> list = new ArrayList<IStrokeCell>();

		Stroke.loadStrokeListInGroup(mMainData, mGroup.getUuid(),
				new IStrokeCallbacker() {

					@Override
					public final void call(Stroke st) {
						list.add(new StrokeCell(st));
					}
				});

		return list;
	}
}
