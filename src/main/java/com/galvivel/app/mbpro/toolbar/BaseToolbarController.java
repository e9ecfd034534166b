/*
 * Adds the toolbar bounds rectangle and the left/right side flag on top of the density-scaled
 * sizes. It leaves doLayout to subclasses.
 */
package com.galvivel.app.mbpro.toolbar;

import android.graphics.RectF;

import com.galvivel.app.mbpro.view.BaseBoardView;

abstract class BaseToolbarController extends AbstractBaseToolbarController implements IToolbarController {

    private boolean _locationLeft;
    private RectF _bounds;

    protected BaseToolbarController(BaseBoardView mainView) {
        super(mainView);
    }

    public final void setBounds(RectF bounds) {
        this._bounds = bounds;
    }

    /**
     * Creates an empty rectangle on first use, so callers never get null before the first layout.
     */
    public final RectF getBounds() {
        if (this._bounds == null) {
            this._bounds = new RectF();
        }
        return this._bounds;
    }

    @Override
    public final boolean isPositionLeft() {
        return this._locationLeft;
    }

    /**
     * Switching sides lays the toolbar out again and redraws at once.
     */
    @Override
    public final void setPositionLeft(boolean b) {
        this._locationLeft = b;
        doLayout();
        getMainView().doDrawAsOptimized();
    }

    abstract protected void doLayout();
}
