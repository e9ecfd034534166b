/*
 * Fills an editor controller's stroke cell map with new StrokeCell objects, each keyed by stroke
 * uuid. It loads either every stroke of a node or a given list of stroke uuids. The node
 * constructor sets the async flag false. The uuid-list constructor can request an optimized redraw
 * of the main view once loading ends.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.IStrokeCallbacker;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.view.StrokeCell;

import java.util.List;
import java.util.concurrent.Callable;

class LoadStrokeCellListTask implements Callable<Boolean> {
	private final XMainData mMainData;
	private final Node mNode;
	private final List<String> mStrokeUuidList;
	private final BaseEditorViewController mVc;
	private final boolean mAsync;
	LoadStrokeCellListTask(XMainData dataSource, BaseEditorViewController vc,
			Node node) {
		this.mMainData = dataSource;
		this.mVc = vc;
		this.mNode = node;
		this.mStrokeUuidList = null;
		this.mAsync = false;
	}
	LoadStrokeCellListTask(XMainData dataSource, BaseEditorViewController vc,
			final List<String> strokeUuidList, boolean async) {
		this.mMainData = dataSource;
		this.mNode = null;
		this.mStrokeUuidList = strokeUuidList;
		this.mVc = vc;
		this.mAsync = async;
	}
	@Override
	public final Boolean call() throws Exception {
		// A node takes precedence over a uuid list. With neither, nothing is loaded, but the async
		// redraw and the true result still happen.
		if (mNode != null) {
			Stroke.loadStrokeList(mMainData, mNode, new IStrokeCallbacker() {
				@Override
				public final void call(Stroke stroke) {
					mVc.getStrokeCellMap().put(stroke.getUuid(), new StrokeCell(stroke));
				}
			});
		} else if (mStrokeUuidList != null) {
			for(String strokeUuid : mStrokeUuidList) {
				// Strokes are loaded one query per uuid; an existing entry under the same uuid is
				// replaced.
				final Stroke stroke = Stroke.load(mMainData, strokeUuid);
				mVc.getStrokeCellMap().put(stroke.getUuid(), new StrokeCell(stroke));
			}
		}

		// The redraw is requested only when the flag is set, after all cells are in the map.
		if (mAsync) {
			mVc.getMainView().doDrawAsOptimized();
		}

		return true;
	}
}
