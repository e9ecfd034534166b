/*
 * A Runnable that, when run, has the map view controller notify a branch-selection state change
 * for the target node cell, unless setCancel(true) was called before.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.event.MapViewControllerStateChangeEvent;
import com.galvivel.app.mbpro.view.INodeCell;

class TransitToBranchColorSelectionTask implements Runnable {
    private boolean _cancel = false;

    final boolean isCancel() {
        return _cancel;
    }

    final void setCancel(final boolean _cancel) {
        this._cancel = _cancel;
    }
    private final MapViewController mapViewController;
    private final INodeCell targetNodeCell;
    TransitToBranchColorSelectionTask(
            final MapViewController mapViewController,
            final INodeCell targetNodeCell) {
        this.mapViewController = mapViewController;
        this.targetNodeCell = targetNodeCell;
    }
    @Override
    public final void run() {
        // The flag is read only when run starts, so cancelling after that point has no effect.
        if (!_cancel) {
            mapViewController.notifyStateChanged(
                    MapViewControllerStateChangeEvent.getInstanceAsBranchSelectionEvent(
                            mapViewController, targetNodeCell));
        }
    }
}
