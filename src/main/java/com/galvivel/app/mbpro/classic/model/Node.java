/*
 * Represents a node positioned by its top-left corner and size, linked to a page and to a parent
 * node by uuid. It also carries colours, a canvas offset and scale, and two flags that mark centre
 * nodes. Every factory starts from getInstance(), which assigns a fresh uuid and defaults; the
 * variants then set the page, the parent and a size taken from Res. createCopy goes through the
 * same path, so a copy is a new node with a new uuid.
 */
package com.galvivel.app.mbpro.classic.model;

import com.galvivel.app.mbpro.pdf.m.MRect;

public class Node extends Data {

	@Override
	public int getDataType() {
		return DATA_TYPE_NODE;
	}

	private String pageUuid;

	public String getPageUuid() {
		return pageUuid;
	}

	public void setPageUuid(final String pageUuid) {
		this.pageUuid = pageUuid;
	}

	private String parentNodeUuid;

	public String getParentNodeUuid() {
		return parentNodeUuid;
	}

	public void setParentNodeUuid(final String parentNodeUuid) {
		this.parentNodeUuid = parentNodeUuid;
	}

	private int borderColor;

	public int getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	private int branchColor;

	public int getBranchColor() {
		return branchColor;
	}

	public void setBranchColor(int bgColor) {
		this.branchColor = bgColor;
	}

	private float x;

	public float getX() {
		return x;
	}

	public void setX(final float x) {
		this.x = x;
	}

	private float y;

	public float getY() {
		return y;
	}

	public void setY(final float y) {
		this.y = y;
	}

	private float width;

	public float getWidth() {
		return width;
	}

	public void setWidth(final float width) {
		this.width = width;
	}

	private float height;

	public float getHeight() {
		return height;
	}

	public void setHeight(final float height) {
		this.height = height;
	}

	private float canvasDx;

	public float getCanvasDx() {
		return canvasDx;
	}

	public void setCanvasDx(final float canvasDx) {
		this.canvasDx = canvasDx;
	}

	private float canvasDy;

	public float getCanvasDy() {
		return canvasDy;
	}

	public void setCanvasDy(final float canvasDy) {
		this.canvasDy = canvasDy;
	}

	private float canvasScale;

	public float getCanvasScale() {
		return canvasScale;
	}

	public void setCanvasScale(final float canvasScale) {
		this.canvasScale = canvasScale;
	}

	private long updateTime;

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(final long updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Unlike Group.getBounds, x and y here are the top-left corner: x=10, y=20, width 384 and
	 * height 256 give (10,20)-(394,276).
	 */
	public MRect getBounds() {
		final float left = x;
		final float top = y;
		final float right = left + width;
		final float bottom = top + height;
		return new MRect(left, top, right, bottom);
	}

	private boolean typeDefaultCenter;

	public boolean isTypeDefaultCenter() {
		return typeDefaultCenter;
	}

	public void setTypeDefaultCenter(final boolean typeDefaultCenter) {
		this.typeDefaultCenter = typeDefaultCenter;
	}

	private boolean typeMainCenter;

	public boolean isTypeMainCenter() {
		return typeMainCenter;
	}

	public void setTypeMainCenter(final boolean typeMainCenter) {
		this.typeMainCenter = typeMainCenter;
	}

	/**
	 * True when either centre flag is set.
	 */
	public boolean typeCenter() {
		return typeDefaultCenter || typeMainCenter;
	}

	/**
	 * Defaults are parent uuid "0", both colours 0, canvas offset (0,0) and scale 1.45. Page uuid,
	 * position, size, centre flags and updateTime keep Java defaults (null, 0, false).
	 */
	public static Node getInstance() {
		Node node = new Node();
		node.setUuid(createUuid());
		node.setParentNodeUuid("0");
		node.setBorderColor(0);
		node.setBranchColor(0);
		node.setCanvasDx(0);
		node.setCanvasDy(0);
		node.setCanvasScale(1.45f);
		return node;
	}

	public static Node getInstance(final String pageUuid) {
		Node node = Node.getInstance();
		node.setPageUuid(pageUuid);
		return node;
	}

	/**
	 * Regular child node of parentNodeUuid with the default cell size from Res, about 384 by 256.
	 */
	public static Node getInstanceAsDefault(final String pageUuid,
			final String parentNodeUuid) {
		Node node = Node.getInstance();
		node.setPageUuid(pageUuid);
		node.setParentNodeUuid(parentNodeUuid);
		node.setWidth(Res.DEFAULT_CELL_WIDTH);
		node.setHeight(Res.DEFAULT_CELL_HEIGHT);
		return node;
	}

	/**
	 * Default centre node: keeps parent uuid "0" from getInstance and takes the default cell size.
	 */
	public static Node getInstanceAsDefaultCenter(String pageUuid) {
		Node node = Node.getInstance(pageUuid);
		node.setTypeDefaultCenter(true);
		node.setWidth(Res.DEFAULT_CELL_WIDTH);
		node.setHeight(Res.DEFAULT_CELL_HEIGHT);
		return node;
	}

	/**
	 * Main centre node sized 1.5 times the default cell, about 576 by 384.
	 */
	public static Node getInstanceAsMainCenter(String pageUuid) {
		Node node = Node.getInstance(pageUuid);
		node.setTypeMainCenter(true);
		node.setWidth(Res.MAIN_CENTER_CELL_WIDTH);
		node.setHeight(Res.MAIN_CENTER_CELL_HEIGHT);
		return node;
	}

	/**
	 * The copy gets a new uuid. canvasDx, canvasDy and updateTime are not taken from src, so the
	 * offset falls back to (0,0) and updateTime to 0.
	 */
	public static Node createCopy(Node src) {
		Node dst = getInstance(src.getPageUuid());
		dst.setParentNodeUuid(src.getParentNodeUuid());
		dst.setX(src.getX());
		dst.setY(src.getY());
		dst.setWidth(src.getWidth());
		dst.setHeight(src.getHeight());
		dst.setTypeMainCenter(src.isTypeMainCenter());
		dst.setTypeDefaultCenter(src.isTypeDefaultCenter());
		dst.setBorderColor(src.getBorderColor());
		dst.setBranchColor(src.getBranchColor());
		dst.setCanvasScale(src.getCanvasScale());
		return dst;
	}

	public final Node createCopy() {
		return createCopy(this);
	}

}
