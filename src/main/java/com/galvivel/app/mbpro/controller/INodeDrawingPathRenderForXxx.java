/*
 * Renders node cells with a shared Paint and a RenderingEngineStatus. Each node cell is drawn
 * either with or without a bounds check, and the caller passes an observer for path generation.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.galvivel.app.mbpro.painter.NodePathGeneratorTask2Observer;
import com.galvivel.app.mbpro.view.INodeCell;

interface INodeDrawingPathRenderForXxx {
	Paint getPaint();
	RenderingEngineStatus getStatus();
	void setStatus(RenderingEngineStatus status);
	void callWithCheckBounds(Canvas canvas, INodeCell nodeCell,
			NodePathGeneratorTask2Observer ob);
	void callWithoutCheckBounds(Canvas canvas, INodeCell nodeCell,
			NodePathGeneratorTask2Observer ob);
}
