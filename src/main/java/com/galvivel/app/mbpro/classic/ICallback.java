/*
 * Receives each converted node or stroke, with the node total, or -1 for strokes.
 */
package com.galvivel.app.mbpro.classic;

import com.galvivel.app.mbpro.classic.model.IData;

interface ICallback {
	public void call(int nodeTotalCount, IData data);
}
