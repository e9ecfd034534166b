/*
 * Node cell painter that can also drop its cached matrix state.
 */
package com.galvivel.app.mbpro.painter;

public interface INodeCellCorePainterForEditor extends INodeCellPainter {
  void clearMatrixCache();
}
