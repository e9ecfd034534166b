/*
 * Public painter that wraps the map core painter. It builds the core with the view's canvas matrix
 * and keeps the core's theme in step with the view's page through a model-change listener. Each
 * cell is drawn while holding that cell's monitor.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Canvas;

import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.event.BoardViewModelChangeListener;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.INodeCell;

public class NodeCellPainterForMap 
	implements INodeCellPainter {

	private final NodeCellPainterCoreForMap mNodeCellPainterCore;

	public NodeCellPainterForMap(
			BaseBoardView mainView) {
		mNodeCellPainterCore = new NodeCellPainterCoreForMap(
				mainView, 
				mainView.getMapViewController().getCanvasMatrix());
		
		mainView.addModelChangeListener(new BoardViewModelChangeListener() {
			
			@Override
			public void modelChanged(final Page page) {
				applyThemeConfig(page);
			}
		});
		// The theme is applied at once, so the first draw does not wait for a model change.
		applyThemeConfig(mainView.getPage());
	}

	public final void setNodeHandleEnabled(final boolean b) {
		mNodeCellPainterCore.setNodeHandleEnabled(b);
	}

	public final boolean isNodeHandleEnabled() {
		return mNodeCellPainterCore.isNodeHandleEnabled();
	}

	private void  applyThemeConfig(final Page page) {
		if (page != null) {
			mNodeCellPainterCore.setThemeConfig2(page.getThemeConfig());
		} else {
			// A missing page still gets a factory-built theme rather than none.
			mNodeCellPainterCore.setThemeConfig2(
					XThemeConfigFactory.createThemeConfig(""));
		}
	}
	
	/**
	 * Clears the cached parent cells and child counts.
	 */
	public final void clearCache() {
		mNodeCellPainterCore.clearCache();
	}

	/**
	 * draw for each Node at one time
	 * 
	 * @param c canvas
	 * @param nodeCell node
	 */
	@Override
	public final void onMyDraw(final Canvas c, final INodeCell nodeCell) {
		// Locking on the cell keeps it from changing, through code that also locks on it, while it
		// is being drawn.
		synchronized (nodeCell) {
			mNodeCellPainterCore.onMyDraw(c, nodeCell);
		}
	}

}
