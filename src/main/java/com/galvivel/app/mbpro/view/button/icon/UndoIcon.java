/*
 * fix returns every point unchanged and ignores cPt.
 */
package com.galvivel.app.mbpro.view.button.icon;

public class UndoIcon extends AbstractUndoRedoIcon {

	@Override
	protected XPoint fix(final XPoint cPt, final XPoint pt) {
		return pt;
	}

}
