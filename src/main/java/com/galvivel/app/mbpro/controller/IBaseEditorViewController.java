/*
 * Lets collaborators reach an editor controller's board view, canvas matrix and current node cell,
 * and reset its double-tap and first-pointer-down handling.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.INodeCell;

interface IBaseEditorViewController {
	BaseBoardView getMainView();
	ICanvasMatrix getCanvasMatrix();
	
	void setOmmitFirstActionPointerDown();
	
	void resetDoubleTapManager();
	
	INodeCell getNodeCell();

}
