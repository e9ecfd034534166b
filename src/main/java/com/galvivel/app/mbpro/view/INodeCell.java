/*
 * Describes a node cell as drawing and editing code uses it: the node, its bounds with or without
 * a translation and handle size, and the bounds of its right and left plus areas. It also gives
 * the cell's place in the tree through its parent, children, all children and ancestors. Flags
 * record selection, branch selection, node switching, center-node resizing, collapse and
 * visibility. Drawing paths can be set and read, and a cache can be cleared.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.painter.DrawingPath;
import com.galvivel.app.mbpro.painter.INodeCellForBranchPathGen;

import java.util.List;

public interface INodeCell extends INodeCellForBranchPathGen, ICell {
	public Node getNode();

    public RectF getBounds(ObjectTranslation ot, NodeHandleSize nhs);
    public RectF getRightPlusBounds(ObjectTranslation ot);
    public RectF getLeftPlusBounds(ObjectTranslation ot);
    public RectF getRightPlusBounds();
    public RectF getLeftPlusBounds();
    
    /**
     * Declared to throw NodeCellNotFoundException, so callers must handle a failed parent lookup.
     */
    public INodeCell getParentNodeCell() throws NodeCellNotFoundException;
	public boolean isTypeRight();
	public boolean isTypeLeft();
	public boolean isTypeCenter();
	public boolean isTypeMainCenter();
	public boolean isTypeDefaultCenter();
	public boolean isSelected();
	public float getX();
	public float getY();
    public float getX(ObjectTranslation ot);
    public float getY(ObjectTranslation ot);
	public void setSelected(boolean b);
	public boolean isBranchSelected();
	public void setBranchSelected(boolean b);
	public boolean isTmpNodeSwSelected();
	public void setTmpNodeSwSelected(boolean b);
	public double getCurrentKyori();
    public void setCurrentKyori(double kyori);
	public double getInitialKyori();
	public void setInitialKyori(double kyori);
	/**
	 * Takes a single point to test against the node switch handle, with no translation argument,
	 * unlike the bounds methods.
	 */
	public boolean containsNodeSwHandle(float x, float y);
	public boolean isUnderNodeSwitching(); 
	public void setUnderNodeSwitching(boolean b);
	public boolean isUnderCenterNodeResizing(); 
    public void setUnderCenterNodeResizing(boolean b);
    public List<DrawingPath> getDrawingPathList();
    public void setDrawingPathList(List<DrawingPath> pl);
    public boolean isCollapsed();
    public boolean isVisible();

    public int getChildCount();
    public int getAllChildrenCount();
    
    public List<INodeCell> getChildren();
    public List<INodeCell> getAllChildren();

    public List<INodeCell> getAncestors();
    
    public void clearCache();
}
