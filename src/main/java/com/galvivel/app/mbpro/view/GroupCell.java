/*
 * A non-temporary cell that wraps a stored group. Position, size and bounds come straight from the
 * group, and the translated variants add the translation's dx and dy. The translated bounds are
 * cached and reused until the translated origin or the group size changes, so repeated callers get
 * the same RectF instance.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IGroupForCell;

import java.util.ArrayList;
import java.util.List;

public class GroupCell extends AbstractGroupCell {
	@Override
	public boolean isTemporary() {
		return false;
	}
	
	/**
	 * Starts empty and is returned as the same instance, so a caller that adds to it changes this
	 * cell's list.
	 */
	private List<String> mStrokeUuidList = new ArrayList<String>();
	@Override
	public List<String> getStrokeUuidList(){
	    return mStrokeUuidList;
	}

	public GroupCell(Group grp){
		mGroup = grp;
	}
	
	private final IGroupForCell mGroup; 
	@Override
	public final IGroupForCell getGroup(){
		return mGroup;
	}

	@Override
	public final float getX(){ return mGroup.getX(); }
	@Override
	public final float getX(ObjectTranslation ot){
		// With a group x of 100 and a dx of -20, the translated x is 80.
		return mGroup.getX() + ot.getDx();
	}
	@Override
	public float getY(){ return mGroup.getY(); }
	@Override
	public float getY(ObjectTranslation ot){
		return mGroup.getY() + ot.getDy();
	}
	public float getWidth(){ return mGroup.getWidth(); }
	public float getHeight(){ return mGroup.getHeight(); }
	
	@Override
    public final RectF getBounds(){
		return mGroup.getBounds();
	}
	
	private float _prevXWithOt;
	private float _prevYWithOt;
	private float _prevWidthWithOt;
	private float _prevHeightWithOt;
	private RectF _boundsWithOt;
	
	/**
	 * The translated rectangle is rebuilt only on the first call or when the translated origin
	 * or the group size differs from the last call. Otherwise the same RectF instance is returned.
	 */
	@Override
	public final RectF  getBounds(ObjectTranslation ot){
		
		// Floats are compared exactly, so any change in x+dx, y+dy, width or height builds a new
		// RectF.
		if(null == _boundsWithOt ||
				_prevXWithOt != mGroup.getX()+ot.getDx() ||
				_prevYWithOt != mGroup.getY()+ot.getDy() ||
				_prevWidthWithOt != mGroup.getWidth() ||
				_prevHeightWithOt != mGroup.getHeight()
				){
			_boundsWithOt = createBounds(mGroup, ot);
			_prevXWithOt = mGroup.getX() + ot.getDx();
			_prevYWithOt = mGroup.getY() + ot.getDy();
			_prevWidthWithOt = mGroup.getWidth();
			_prevHeightWithOt = mGroup.getHeight();
		}
		return _boundsWithOt;
	}
	
	/**
	 * Shifts all four edges of the group's bounds by the translation into a new RectF and leaves
	 * the RectF returned by the group unmodified.
	 */
	private static RectF createBounds(IGroupForCell g, ObjectTranslation ot){
		final RectF r = g.getBounds(); 
		return new RectF(
				r.left + ot.getDx(),
				r.top + ot.getDy(),
				r.right + ot.getDx(),
				r.bottom + ot.getDy()
				);
	}

}
