/*
 * fix returns every point unchanged and ignores cPt.
 */
package com.galvivel.app.mbpro.view.button.icon;

/**
 * undo icon
 * 
 */
public class UndoIcon2 extends AbstractUndoRedoIcon2 {

	@Override
	protected XPoint fix(final XPoint cPt, final XPoint pt) {
		return pt;
	}

}
