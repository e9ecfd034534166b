/*
 * Receives strokes one at a time, as forwarded by DummyList.add.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.db.model.Stroke;

interface IDefaultStrokeCollectorObserver {
	void call(Stroke stroke);
}
