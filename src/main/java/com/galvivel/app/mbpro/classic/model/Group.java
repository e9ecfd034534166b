/*
 * Models a rectangular group by its centre point and size. Its size comes from the union of its
 * member strokes' point extents and the bounds of nested groups. The list-based factories get
 * left, top, right and bottom through XPointUtils and XPointUtilsGo, then turn them into a centre
 * and size for the private factory; getBounds turns them back into edges. Every factory, copies
 * included, goes through getInstance(), so each new group receives a fresh uuid from createUuid.
 */
package com.galvivel.app.mbpro.classic.model;

import com.galvivel.app.mbpro.pdf.m.MRect;

import java.util.List;

public class Group extends StrokeOrGroup {
	
	@Override
	public int getDataType() {
		return DATA_TYPE_GROUP;
	}
	
	private float x;

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	private float y;

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	private float width;

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	private float height;

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}
	
	/**
	 * Treats x and y as the centre: with x=100, y=50, width 40 and height 20 the rectangle runs
	 * from (80,40) to (120,60).
	 */
	public MRect getBounds(){
		final float left = x - width/2;
		final float top = y - height/2;
		final float right = left + width;
		final float bottom = top + height;
		return new MRect(left, top, right, bottom);
	}

	private Group() {
	}

	public static Group getInstance() {
		Group g = new Group();
		g.setUuid(createUuid());
		// Starts with xxxUuid "0"; the list-based factories and createCopy overwrite it with the
		// owner's uuid.
		g.setXxxUuid("0");
		return g;
	}

	public static Group getInstance(final Node node,
			final List<Stroke> strokeList, final List<Group> groupList) {
		return getInstance(node.getUuid(), strokeList, groupList);
	}

	/**
	 * Example: strokes spanning x 10..30 and y 0..20 plus a child group with bounds (25,5)-(50,40)
	 * give left 10, top 0, right 50 and bottom 40, so w is 40, h is 40 and the centre is (30,20).
	 * At least one stroke point or one group is required; if every side stays null, unboxing in
	 * right - left throws NullPointerException.
	 */
	public static Group getInstance(final String xxxUuid,
			final List<Stroke> strokeList, final List<Group> groupList) {

		Float left = null;
		Float top = null;
		Float right = null;
		Float bottom = null;

		if (strokeList.size() > 0) {
			left = calcLeft(strokeList);
			top = calcTop(strokeList);
			right = calcRight(strokeList);
			bottom = calcBottom(strokeList);
		}

		// Each side starts from the stroke value when there is one and is widened by the group
		// extent. A null side means no stroke point was found, which also happens when strokeList
		// is non-empty but its strokes have no points.
		if (groupList.size() > 0) {
			if (left == null) {
				left = calcLeft4G(groupList);
			} else {
				left = Math.min(left, calcLeft4G(groupList));
			}
			if (top == null) {
				top = calcTop4G(groupList);
			} else {
				top = Math.min(top, calcTop4G(groupList));
			}
			if (right == null) {
				right = calcRight4G(groupList);
			} else {
				right = Math.max(right, calcRight4G(groupList));
			}
			if (bottom == null) {
				bottom = calcBottom4G(groupList);
			} else {
				bottom = Math.max(bottom, calcBottom4G(groupList));
			}
		}

		final float w = right - left;
		final float h = bottom - top;
		final float x = left + w / 2;
		final float y = top + h / 2;
		return getInstance(xxxUuid, x, y, w, h);
	}

	private static Group getInstance(final String xxxUuid, final float x,
			final float y, final float width, final float height) {
		Group g = getInstance();
		g.setXxxUuid(xxxUuid);
		g.setX(x);
		g.setY(y);
		g.setWidth(width);
		g.setHeight(height);
		return g;
	}

	private static Float calcLeft(final List<Stroke> strokeList) {
		return XPointUtils.getLeft(strokeList);
	}
	
	private static Float calcTop(final List<Stroke> strokeList) {
		return XPointUtils.getTop(strokeList);
	}
	
	private static Float calcRight(final List<Stroke> strokeList) {
		return XPointUtils.getRight(strokeList);
	}
	
	private static Float calcBottom(final List<Stroke> strokeList) {
		return XPointUtils.getBottom(strokeList);
	}
	
	private static Float calcLeft4G(final List<Group> groupList) {
		return XPointUtilsGo.getLeft(groupList);
	}
	
	private static Float calcTop4G(final List<Group> groupList) {
		return XPointUtilsGo.getTop(groupList);
	}
	
	private static Float calcRight4G(final List<Group> groupList) {
		return XPointUtilsGo.getRight(groupList);
	}
	
	private static Float calcBottom4G(final List<Group> groupList) {
		return XPointUtilsGo.getBottom(groupList);
	}

	/**
	 * The copy gets a new uuid from getInstance() but keeps the owner uuid, geometry, in-group
	 * flag and parent group uuid of src.
	 */
	public static Group createCopy(Group src){
		Group dst = getInstance();
		dst.setXxxUuid(src.getXxxUuid());
		dst.setX(src.getX());
		dst.setY(src.getY());
		dst.setWidth(src.getWidth());
		dst.setHeight(src.getHeight());
		dst.setInGroup(src.isInGroup());
		dst.setParentGroupUuid(src.getParentGroupUuid());
		return dst;
	}
	
	public final Group createCopy(){
		return createCopy(this);
	}
	
}
