/*
 * Holds a group's placement as centre x, y plus width and height, with bounds derived from them.
 * Instances come from a stored Group, from JSON loaders through the no-argument getInstance, or
 * from the smallest box around strokes and child groups. Every factory except the stored-Group one
 * starts from a fresh uuid and owner "0".
 */
package com.galvivel.app.mbpro.pdf.m;

import com.galvivel.app.mbpro.db.model.Group;

import java.util.List;

public class XGroup extends XStrokeOrGroup{


    private int priority;
    private float x;
    private float y;
    private float width;
    private float height;

    @Override
    public int getDataType() {
        return IData.DATA_TYPE_GROUP;
    }
    /**
     * Copies each field from the database Group, keeping its uuid, so the wrapper refers to the
     * same stored group.
     */
    public static XGroup getInstance(Group group){
        final XGroup xGroup = new XGroup();
        xGroup.setUuid(group.getUuid());
        xGroup.setXxxUuid(group.getXxxUuid());
        xGroup.setPriority(group.getPriority());
        xGroup.setInGroup(group.isInGroup());
        xGroup.setParentGroupUuid(group.getParentGroupUuid());

        xGroup.setX(group.getX());
        xGroup.setY(group.getY());
        xGroup.setWidth(group.getWidth());
        xGroup.setHeight(group.getHeight());

        return xGroup;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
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

    /**
     * x and y are the centre, so a group at (100, 50) sized 40 by 20 spans left 80, top 40, right
     * 120 and bottom 60.
     */
    public MRect getBounds(){
        float left = x - width/2;
        float top = y - height/2;
        float right = left + width;
        float bottom = top + height;

        return new MRect(left, top, right, bottom);
    }

    private XGroup(){}
    /**
     * A new group gets a uuid from createUuid and owner "0", the value IXxxJson treats as no
     * reference. Callers set the real owner afterwards.
     */
    public static XGroup getInstance(){
        final XGroup g = new XGroup();
        g.setUuid(createUuid());
        g.setXxxUuid("0");
        return g;
    }

    public static XGroup getInstance(XNode node, List<XStroke> strokeList, List<XGroup> groupList){
        return getInstance(node.getUuid(), strokeList, groupList);
    }

    /**
     * Unions the stroke box and the child-group box: each edge starts from the strokes and is
     * widened by the groups with Math.min or Math.max. If both lists are empty, every edge stays
     * null and unboxing at the width step throws NullPointerException, so at least one item is
     * required. For example, strokes spanning x 10–30 and a group spanning 0–20 give left 0, right
     * 30, width 30 and centre x 15.
     */
    public static XGroup getInstance(String xxxUuid, List<XStroke> strokeList, List<XGroup>       groupList){
        Float left = null;
        Float top = null;
        Float right = null;
        Float bottom = null;
        if(strokeList.size()>0){
            left = calcLeft(strokeList);
            top = calcTop(strokeList);
            right = calcRight(strokeList);
            bottom = calcBottom(strokeList);
        }
        if(groupList.size()>0){
            if(left==null){
                left = calcLeft4G(groupList);
            }else{
                left = Math.min(left, calcLeft4G(groupList));
            }
            if(top==null){
                top = calcTop4G(groupList);
            }else{
                top = Math.min(top, calcTop4G(groupList));
            }
            if(right==null){
                right = calcRight4G(groupList);
            }else{
                right = Math.max(right, calcRight4G(groupList));
            }
            if(bottom==null){
                bottom = calcBottom4G(groupList);
            }else{
                bottom = Math.max(bottom, calcBottom4G(groupList));
            }
        }

        // Converts the edges to the centre-and-size form that XGroup stores.
        final float w = right - left;
        final float h = bottom - top;

        final float x = left + w/2;
        final float y = top + h/2;

        return getInstance(xxxUuid, x, y, w, h);
    }

    /**
     * Called only by the list factory. It starts from getInstance(), so the result has a fresh
     * uuid and priority 0.
     */
    private static XGroup getInstance(String xxxUuid, float x, float y, float width, float height){
        final XGroup g = getInstance();
        g.setXxxUuid(xxxUuid);
        g.setX(x);
        g.setY(y);
        g.setWidth(width);
        g.setHeight(height);
        return g;
    }

    /**
     * Stroke edges come from XPointUtils and group edges from XPointUtilsGo, and these wrappers
     * only forward the list.
     */
    private static Float calcLeft(List<XStroke> strokeList) {
        return XPointUtils.getLeft(strokeList);
    }
    private static Float calcTop(List<XStroke> strokeList) {
        return XPointUtils.getTop(strokeList);
    }
    private static Float calcRight(List<XStroke> strokeList) {
        return XPointUtils.getRight(strokeList);
    }
    private static Float calcBottom(List<XStroke> strokeList) {
        return XPointUtils.getBottom(strokeList);
    }
    private static Float calcLeft4G(List<XGroup> strokeList) {
        return XPointUtilsGo.getLeft(strokeList);
    }
    private static Float calcTop4G(List<XGroup> strokeList) {
        return XPointUtilsGo.getTop(strokeList);
    }
    private static Float calcRight4G(List<XGroup> strokeList) {
        return XPointUtilsGo.getRight(strokeList);
    }
    private static Float calcBottom4G(List<XGroup> strokeList) {
        return XPointUtilsGo.getBottom(strokeList);
    }

    /**
     * Builds a copy with a new uuid from getInstance rather than the source's, carrying over
     * owner, placement, size and group membership.
     */
    public static XGroup createCopy(final XGroup src){
        final XGroup dst = XGroup.getInstance();
        dst.setXxxUuid(src.getXxxUuid());
        dst.setX(src.getX());
        dst.setY(src.getY());
        dst.setWidth(src.getWidth());
        dst.setHeight(src.getHeight());
        dst.setInGroup(src.isInGroup());
        dst.setParentGroupUuid(src.getParentGroupUuid());
        return dst;
    }
    public final XGroup createCopy(){
        return createCopy(this);
    }
}
