/*
 * Callback told when a group cell's drawing path list has been set.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.view.IGroupCell;

public interface GroupPathGeneratorTaskObserver {
    public void groupDrawingPathListCreated(IGroupCell groupCell);
}
