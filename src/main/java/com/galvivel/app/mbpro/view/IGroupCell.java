/*
 * A group cell: the group it wraps, the uuids of its strokes, selection and dragging flags, and a
 * hit test at a point under a canvas matrix. It also holds settable drawing paths, a temporary
 * flag, and its position either plain or shifted by a translation.
 */
package com.galvivel.app.mbpro.view;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.db.model.IGroupForCell;
import com.galvivel.app.mbpro.painter.DrawingPath;

import java.util.List;

public interface IGroupCell extends ICell {
    public IGroupForCell getGroup();
    public List<String> getStrokeUuidList();
	public boolean isSelected();
	public void setSelected(boolean b);
	public boolean contains(ICanvasMatrix cm, float fx, float fy);
	public List<DrawingPath> getDrawingPathList();
	public void setDrawingPathList(List<DrawingPath> nl);
	public boolean isTemporary();
    public boolean isUnderDragging();
    public void setUnderDragging(boolean b);
	public float getX();
    public float getY();
    public float getX(ObjectTranslation ot);
    public float getY(ObjectTranslation ot);
}
