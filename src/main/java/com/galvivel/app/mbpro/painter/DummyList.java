/*
 * Forwards each added stroke straight to the observer given at construction, storing nothing.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.db.model.Stroke;

class DummyList {
	private final IDefaultStrokeCollectorObserver mOb;
	DummyList(IDefaultStrokeCollectorObserver ob) {
		mOb = ob;
	}
	final void add(Stroke stroke) {
		mOb.call(stroke);
	}
}
