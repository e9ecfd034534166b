/*
 * State core for one generation run, in one of three forms: an empty node (no cache, empty list),
 * a cached result held as JSON (list null), or freshly generated paths (JSON null).
 * hasDrawingCache tells which of the JSON or the list carries the data.
 */
package com.galvivel.app.mbpro.painter;

import java.util.ArrayList;
import java.util.List;

class TmpDrawingPathGenerateState implements DrawingPathGenerateStateCore {
	private final boolean mHasDrawingCache;
	private final String mJson;
	private final List<DrawingPath> mDrawingPathList;

	
	@Override
	public final boolean hasDrawingCache() {
		return mHasDrawingCache;
	}

	@Override
	public final String getJson() {
		return mJson;
	}

	@Override
	public final List<DrawingPath> getDrawingPathList() {
		return mDrawingPathList;
	}

	

	// for empty node
	TmpDrawingPathGenerateState() {
		mHasDrawingCache = false;
		mJson = null;
		mDrawingPathList = new ArrayList<DrawingPath>();
	}

	// for cache
	TmpDrawingPathGenerateState(String json) {
		mHasDrawingCache = true;
		mJson = json;
		// In the cache form the list is null rather than empty, so readers must branch on
		// hasDrawingCache before iterating.
		mDrawingPathList = null;
	}
	
	// for path generator
	TmpDrawingPathGenerateState(List<DrawingPath> drawingPathList) {
		mHasDrawingCache = false;
		mJson = null;
		// The list reference is stored as passed, without a copy.
		mDrawingPathList = drawingPathList;
	}

}
