/*
 * Holds one node for the pdf model: page and parent uuids, border and branch styling, center-type
 * flags, a top-left box (x, y, width, height) and a canvas offset and scale. The constructor is
 * private, so nodes come from the static factories. One factory converts a db Node, whose position
 * is a center, into the top-left form. The others start from a fresh uuid, parent "0" and canvas
 * scale 1.45, then set the page, the parent or a preset size. getBounds turns the box into an
 * MRect, and createCopy duplicates a node under a new uuid.
 */
package com.galvivel.app.mbpro.pdf.m;

import com.galvivel.app.mbpro.db.model.Node;

public class XNode extends Data {
    private String pageUuid;
    private String parentNodeUuid;
    /**
     * Colours and border type are plain ints copied from the source; borderType also decides
     * isCollapsed.
     */
    private int borderColor, borderType, branchColor;
    /**
     * x and y are the top-left corner, not the center; width and height are the box size.
     */
    private float x, y, width, height;
    private float canvasDx;
    private float canvasDy;
    private float canvasScale;
    private boolean typeDefaultCenter;
    private boolean typeMainCenter;

    @Override
    public int getDataType() {
        return DATA_TYPE_NODE;
    }

    /**
     * Canvas offset and scale are not set here, so they stay at the Java default 0, unlike
     * getInstance() which sets scale 1.45.
     */
    public static XNode getInstance(Node node){
        XNode nn = new XNode();
        nn.setUuid(node.getUuid());
        nn.setPageUuid(node.getPageUuid());
        nn.setParentNodeUuid(node.getParentNodeUuid());
        nn.setTypeDefaultCenter(node.isTypeDefaultCenter());
        nn.setTypeMainCenter(node.isTypeMainCenter());
        nn.setBorderColor(node.getBorderColor());
        nn.setBorderType(node.getBorderType());
        nn.setBranchColor(node.getBranchColor());
        // The db node's x,y is a center, so half the size is subtracted to get the corner: center
        // x 100 with width 40 gives x 80, and getBounds then yields left 80, right 120.
        nn.setX(node.getX() - node.getWidth()/2.0f);
        nn.setY(node.getY() - node.getHeight()/2.0f);
        nn.setWidth(node.getWidth());
        nn.setHeight(node.getHeight());
        return nn;
    }


    public String getPageUuid() {
        return pageUuid;
    }

    public void setPageUuid(String pageUuid) {
        this.pageUuid = pageUuid;
    }

    public String getParentNodeUuid() {
        return parentNodeUuid;
    }

    public void setParentNodeUuid(String parentNodeUuid) {
        this.parentNodeUuid = parentNodeUuid;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public int getBorderType() {
        return borderType;
    }

    public void setBorderType(int borderType) {
        this.borderType = borderType;
    }

    public int getBranchColor() {
        return branchColor;
    }

    public void setBranchColor(int branchColor) {
        this.branchColor = branchColor;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getCanvasDx() {
        return canvasDx;
    }

    public void setCanvasDx(float canvasDx) {
        this.canvasDx = canvasDx;
    }

    public float getCanvasDy() {
        return canvasDy;
    }

    public void setCanvasDy(float canvasDy) {
        this.canvasDy = canvasDy;
    }

    public float getCanvasScale() {
        return canvasScale;
    }

    public void setCanvasScale(float canvasScale) {
        this.canvasScale = canvasScale;
    }

    /**
     * Collapsed state is not stored on its own; NodeCollapsedCalcHelper derives it from borderType
     * on each call, so changing the border type can change this result.
     */
    public final boolean isCollapsed(){
        return NodeCollapsedCalcHelper.isCollapsed(borderType);
    }

    /**
     * Right and bottom are the corner plus the size, e.g. x 80, y 10, width 40, height 20 gives
     * (80, 10, 120, 30).
     */
    public MRect getBounds(){
        final float l = x;
        final float t = y;
        final float r = l + width;
        final float b = t + height;
        return new MRect(l, t, r, b);
    }

    public boolean isTypeDefaultCenter() {
        return typeDefaultCenter;
    }

    public void setTypeDefaultCenter(boolean typeDefaultCenter) {
        this.typeDefaultCenter = typeDefaultCenter;
    }

    public boolean isTypeMainCenter() {
        return typeMainCenter;
    }

    public void setTypeMainCenter(boolean typeMainCenter) {
        this.typeMainCenter = typeMainCenter;
    }

    /**
     * True if either center flag is set; the setters allow both to be set at once.
     */
    public boolean isTypeCenter(){
        return this.typeDefaultCenter || this.typeMainCenter;
    }

    /**
     * Private, so code outside this class gets instances only from the static factories.
     */
    private XNode(){
    }

    public static XNode getInstance(){
        XNode nn = new XNode();
        nn.setUuid(createUuid());
        // borderType, position and size are left at 0; callers pick a size through the preset
        // factories or the setters.
        nn.setParentNodeUuid("0");
        nn.setBorderColor(0);
        nn.setBranchColor(0);
        nn.setCanvasDx(0);
        nn.setCanvasDy(0);
        nn.setCanvasScale(1.45f);
        return nn;
    }

    public static XNode getInstance(String pageUuid){
        XNode nn = getInstance();
        nn.setPageUuid(pageUuid);
        return nn;
    }

    /**
     * Unlike getInstanceAsDefaultCenter, this replaces the parent uuid and leaves both center
     * flags false.
     */
    public static XNode getInstanceAsDefault(
            final String pageUuid,
            final String parentNodeUuid
    ){
        XNode nn = getInstance();
        nn.setPageUuid(pageUuid);
        nn.setParentNodeUuid(parentNodeUuid);
        nn.setWidth(Res.DEFAULT_CELL_WIDTH);
        nn.setHeight(Res.DEFAULT_CELL_HEIGHT);
        return nn;
    }

    /**
     * Keeps the parent uuid "0" set by getInstance().
     */
    public static XNode getInstanceAsDefaultCenter(String pageUuid){
        XNode nn = getInstance(pageUuid);
        nn.setTypeDefaultCenter(true);
        nn.setWidth(Res.DEFAULT_CELL_WIDTH);
        nn.setHeight(Res.DEFAULT_CELL_HEIGHT);
        return nn;
    }

    public static XNode getInstanceAsMainCenter(String pageUuid){
        XNode nn = getInstance(pageUuid);
        nn.setTypeMainCenter(true);
        nn.setWidth(Res.MAIN_CENTER_CELL_WIDTH);
        nn.setHeight(Res.MAIN_CENTER_CELL_HEIGHT);
        return nn;
    }

    /**
     * The copy gets a new uuid rather than the source's. The canvas offsets are not copied.
     */
    public static XNode createCopy(
            final XNode srcNode
    ){
        // Reads the source's page uuid field directly; getInstance(String) also supplies the new
        // uuid and parent "0", which the next line replaces.
        final XNode dstNode =  getInstance(srcNode.pageUuid);
        dstNode.setParentNodeUuid(srcNode.getParentNodeUuid());
        // x and y are copied as they are, because the source is already in top-left form, so no
        // center adjustment is applied again.
        dstNode.setX(srcNode.getX());
        dstNode.setY(srcNode.getY());
        dstNode.setWidth(srcNode.getWidth());
        dstNode.setHeight(srcNode.getHeight());
        dstNode.setTypeMainCenter(srcNode.isTypeMainCenter());
        dstNode.setTypeDefaultCenter(srcNode.isTypeDefaultCenter());
        dstNode.setBorderColor(srcNode.getBorderColor());
        dstNode.setBorderType(srcNode.getBorderType());
        dstNode.setBranchColor(srcNode.getBranchColor());
        dstNode.setCanvasScale(srcNode.getCanvasScale());
        return dstNode;
    }

    public final XNode createCopy(){
        return XNode.createCopy(this);
    }

}
