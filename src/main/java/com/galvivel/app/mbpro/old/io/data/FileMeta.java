/*
 * Holds the header values read from a saved page: page uuid, update time, folder id, canvas scale,
 * text contents, label color, and the pen, background, branch and border colors, each as a plain
 * field behind a getter and setter. FileMetaFactory fills one from JSON and PageJson.loadFromJson
 * copies it into a Page. getThemeName is the only accessor with logic: it substitutes the default
 * theme name when none was set and keeps it for later calls.
 */
package com.galvivel.app.mbpro.old.io.data;

import com.galvivel.app.mbpro.db.model.theme.XDefaultThemeConfig;

import java.util.List;

public class FileMeta {

    private String themeName;
    private String pageUuid;
    private Long updateTime;
    private Integer folderId;
    /**
     * Primitive, so it reads 0 until set; FileMetaFactory always sets it and uses 1.0 when the
     * file has no usable scale.
     */
    private float canvasScale;
    private String contents;
    /**
     * Primitive flag and color; FileMetaFactory falls back to false and Color.BLACK when reading
     * throws.
     */
    private boolean useLabelColor;
    private int labelColor;
    /**
     * Boxed colors use null for absent, which PageJson relies on to keep the theme's color instead
     * of overriding it.
     */
    private Integer backgroundColor;
    private Integer pen0Color;
    private Integer pen1Color;
    private Integer pen2Color;

    /**
     * Shared list parsed from the "penColorList" CSV entry; FileMetaFactory copies it into
     * whichever of the per-pen lists below are missing.
     */
    private List<Integer> penColorList;
    private List<Integer> pen0ColorList;
    private List<Integer> pen1ColorList;
    private List<Integer> pen2ColorList;

    private Integer branchColor;
    private Integer borderColor;

    private List<Integer> branchColorList;
    private List<Integer> borderColorList;

    public FileMeta() {
    }

    public void setThemeName(final String themeName) {
        this.themeName = themeName;
    }

    public String getThemeName() {
        // A null name is replaced by XDefaultThemeConfig.NAME and stored, so after the first call
        // this returns the default rather than null, unless that default is itself null.
        if (themeName == null) {
            themeName = XDefaultThemeConfig.NAME;
        }
        return themeName;
    }

    public String getPageUuid() {
        return pageUuid;
    }

    public void setPageUuid(final String pageUuid) {
        this.pageUuid = pageUuid;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(final Long updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getFolderId() {
        return folderId;
    }

    public void setFolderId(final Integer folderId) {
        this.folderId = folderId;
    }

    public float getCanvasScale() {
        return canvasScale;
    }

    public void setCanvasScale(final float canvasScale) {
        this.canvasScale = canvasScale;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(final String contents) {
        this.contents = contents;
    }

    public boolean isUseLabelColor() {
        return useLabelColor;
    }

    public void setUseLabelColor(final boolean useLabelColor) {
        this.useLabelColor = useLabelColor;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(final int labelColor) {
        this.labelColor = labelColor;
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Integer backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Integer getPen0Color() {
        return pen0Color;
    }

    public void setPen0Color(Integer pen0Color) {
        this.pen0Color = pen0Color;
    }

    public Integer getPen1Color() {
        return pen1Color;
    }

    public void setPen1Color(Integer pen1Color) {
        this.pen1Color = pen1Color;
    }

    public Integer getPen2Color() {
        return pen2Color;
    }

    public void setPen2Color(Integer pen2Color) {
        this.pen2Color = pen2Color;
    }

    public List<Integer> getPenColorList() {
        return penColorList;
    }

    public void setPenColorList(List<Integer> penColorList) {
        this.penColorList = penColorList;
    }

    public List<Integer> getPen0ColorList() {
        return pen0ColorList;
    }

    public void setPen0ColorList(List<Integer> pen0ColorList) {
        this.pen0ColorList = pen0ColorList;
    }

    public List<Integer> getPen1ColorList() {
        return pen1ColorList;
    }

    public void setPen1ColorList(List<Integer> pen1ColorList) {
        this.pen1ColorList = pen1ColorList;
    }

    public List<Integer> getPen2ColorList() {
        return pen2ColorList;
    }

    public void setPen2ColorList(List<Integer> pen2ColorList) {
        this.pen2ColorList = pen2ColorList;
    }

    public List<Integer> getBranchColorList() {
        return branchColorList;
    }

    public void setBranchColorList(List<Integer> branchColorList) {
        this.branchColorList = branchColorList;
    }

    public List<Integer> getBorderColorList() {
        return borderColorList;
    }

    public void setBorderColorList(List<Integer> borderColorList) {
        this.borderColorList = borderColorList;
    }

    public Integer getBranchColor() {
        return branchColor;
    }

    public void setBranchColor(Integer branchColor) {
        this.branchColor = branchColor;
    }

    public Integer getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(Integer borderColor) {
        this.borderColor = borderColor;
    }
}
