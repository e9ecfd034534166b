/*
 * Holds an immutable pairing of a node cell with either cached JSON or a drawing path list, never
 * both. getInstance reads only the side that the core's hasDrawingCache selects.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.view.INodeCell;

import java.util.List;

class DefaultDrawingPathGenerateState implements DrawingPathGenerateState {

	public final INodeCell getNodeCell() {
		return mNodeCell;
	}

	public final boolean hasDrawingCache() {
		return mHasDrawingCache;
	}

	public final String getJson() {
		return mJson;
	}

	public final List<DrawingPath> getDrawingPathList() {
		return mDrawingPathList;
	}

	/**
	 * The field for the unused side is null, so readers should check hasDrawingCache before
	 * calling getJson or getDrawingPathList.
	 */
	private final INodeCell mNodeCell;
	private final boolean mHasDrawingCache;
	private final String mJson;
	private final List<DrawingPath> mDrawingPathList;

	/**
	 * The core's list reference is stored as is; the constructors make no copy of it.
	 */
	static DefaultDrawingPathGenerateState getInstance(INodeCell nodeCell,
			DrawingPathGenerateStateCore core) {
		return core.hasDrawingCache() ?
				new DefaultDrawingPathGenerateState(
						nodeCell,
						core.getJson()
						) :
				new DefaultDrawingPathGenerateState(
						nodeCell,
						core.getDrawingPathList()
						);
	}

	private DefaultDrawingPathGenerateState(INodeCell nodeCell, String json) {
		mNodeCell = nodeCell;
		mHasDrawingCache = true;
		mJson = json;
		mDrawingPathList = null;
	}

	private DefaultDrawingPathGenerateState(INodeCell nodeCell,
			List<DrawingPath> drawingPathList) {
		mNodeCell = nodeCell;
		mHasDrawingCache = false;
		mJson = null;
		mDrawingPathList = drawingPathList;
	}

}
