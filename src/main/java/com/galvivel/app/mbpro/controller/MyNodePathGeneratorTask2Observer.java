/*
 * Stores the drawing paths produced for a node cell on that cell and asks the main view to redraw.
 * Paths that are already built are assigned on the calling thread. When the state has a drawing
 * cache, the paths are parsed from its JSON on a new thread.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.painter.DrawingPathGenerateState;
import com.galvivel.app.mbpro.painter.NodePathGeneratorTask2Observer;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.INodeCell;

class MyNodePathGeneratorTask2Observer implements NodePathGeneratorTask2Observer {

    private BaseBoardView mMainView;
    MyNodePathGeneratorTask2Observer(BaseBoardView mainView) {
        mMainView = mainView;
    }

    @Override
    public final void callback(final DrawingPathGenerateState state) {
        final INodeCell nodeCell = state.getNodeCell();
        // Without a cache the generated list is used as is. With a cache, parsing happens off the
        // calling thread, and the redraw is requested only after the list is set.
        if (!state.hasDrawingCache()) {
            nodeCell.setDrawingPathList(state.getDrawingPathList());
            mMainView.doDrawAsOptimized();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    nodeCell.setDrawingPathList(
                            mMainView.getJsonToDrawingPathList().toDrawingPathList(
                                    state.getJson()));
                    mMainView.doDrawAsOptimized();
                }
            }).start();
        }
    }
}
