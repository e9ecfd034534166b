/*
 * Adds the owning node cell to the cache-or-path-list result.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.view.INodeCell;

public interface DrawingPathGenerateState extends DrawingPathGenerateStateCore {

	INodeCell getNodeCell();
}
