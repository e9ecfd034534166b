/*
 * Represents a drawn stroke as a colour, a float width and an ordered list of MPoint, owned by the
 * uuid in xxxUuid. Every factory assigns a fresh uuid through getInstance(). createCopy also
 * rebuilds the point list with new MPoint objects, so the copy's points can be moved without
 * changing the source.
 */
package com.galvivel.app.mbpro.classic.model;

import java.util.ArrayList;
import java.util.List;

public class Stroke extends StrokeOrGroup {
	
	@Override
	public int getDataType() {
		return DATA_TYPE_STROKE;
	}

	private int color;

	public int getColor() {
		return color;
	}

	public void setColor(final int color) {
		this.color = color;
	}

	private float width;

	public float getWidth() {
		return width;
	}

	public void setWidth(final float width) {
		this.width = width;
	}

	/**
	 * getPointList returns this list itself and setPointList stores the list it is given, so a
	 * caller editing either list shares the data with the stroke.
	 */
	private List<MPoint> pointList = new ArrayList<MPoint>();

	public List<MPoint> getPointList() {
		return pointList;
	}

	public void setPointList(final List<MPoint> pointList) {
		this.pointList = pointList;
	}

	public static Stroke getInstance() {
		Stroke st = new Stroke();
		st.setUuid(createUuid());
		st.setXxxUuid("0");
		return st;
	}

	public static Stroke getInstance(final Node node, final int color,
			final float width, final List<MPoint> pointList) {
		return getInstance(node.getUuid(), color, width, pointList);
	}

	/**
	 * pointList is stored as given. It must not be null, because bounds computation and copying
	 * iterate over it.
	 */
	public static Stroke getInstance(final String xxxUuid, final int color,
			final float width, final List<MPoint> pointList) {
		Stroke st = getInstance();
		st.setXxxUuid(xxxUuid);
		st.setColor(color);
		st.setWidth(width);
		st.setPointList(pointList);
		return st;
	}
	
	public static Stroke createCopy(Stroke src){
		Stroke dst = getInstance();
		dst.setXxxUuid(src.getXxxUuid());
		dst.setColor(src.getColor());
		dst.setWidth(src.getWidth());
		dst.setPointList(copyPointList(src.getPointList()));
		dst.setInGroup(src.isInGroup());
		dst.setParentGroupUuid(src.getParentGroupUuid());
		return dst;
	}
	
	public final Stroke createCopy(){
		return createCopy(this);
	}
	
	/**
	 * Rebuilds each point from its coordinates; an empty list gives an empty copy.
	 */
	private static List<MPoint> copyPointList(final List<MPoint> pointList){
		List<MPoint> newPointList = new ArrayList<MPoint>();
		
		for(final MPoint pt : pointList){
			newPointList.add(new MPoint(pt.x, pt.y));
		}
		return newPointList;
	}

}
