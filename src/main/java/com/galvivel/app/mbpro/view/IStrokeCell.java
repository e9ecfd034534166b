/*
 * A stored stroke cell: bounds, plus the points, width and color of a temporary stroke. It adds a
 * hidden flag, the stroke itself, and a path built with a given generator whose cache can be
 * cleared.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.Path;

import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.utils.StrokePathGenenerator;

public interface IStrokeCell extends ICell, ITmpStrokeCell {
    public boolean isHidden();
    public void setHidden(boolean b);
    public Path getPath(StrokePathGenenerator strokePathGen);
    public void clearPathCache();
    public Stroke getStroke();
}
