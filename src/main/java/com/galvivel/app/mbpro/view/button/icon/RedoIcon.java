/*
 * fix mirrors x around cPt: with cPt.x 50, x 20 becomes 80.
 */
package com.galvivel.app.mbpro.view.button.icon;

public class RedoIcon extends AbstractUndoRedoIcon {

	@Override
	protected final XPoint fix(final XPoint cPt, final XPoint pt) {
		return new XPoint(cPt.getX() + -1f * (pt.getX() - cPt.getX()),
				pt.getY());
	}

}
