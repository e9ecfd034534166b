/*
 * Public face of an editor controller: going back to the map, registering action listeners,
 * reporting stroking and classic mode, and drawing background, contents and the stroke in
 * progress.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.Canvas;

import com.galvivel.app.mbpro.event.NodeEditorViewControllerActionListener;

public interface IEditorViewController {
	void onGoBackToMap();
	void addActionListener(NodeEditorViewControllerActionListener l);
	
	boolean isUnderStroking();	
	boolean isClassicEditorMode();
	void onDrawBackground(Canvas canvas);
	void onDrawContents(Canvas canvas);
	void onDrawCurrentStrokingPath(Canvas canvas);
}
