/*
 * Base read-only theme that holds pen, branch and border colour lists plus single control colours.
 * Its constructor passes one list as all three pen lists. Default pen colours are taken at indices
 * 0, 2 and 4 of that list, with opaque black when the list is too short, while the branch and
 * border defaults are element 0. The icon colours are derived at construction, and the weak node
 * border is computed on first use and cached.
 */
package com.galvivel.app.mbpro.db.model.theme;

import android.graphics.Color;

import com.galvivel.app.mbpro.cmd.XColorUtils;

import java.util.List;

abstract class AbstractThemeConfig implements IRoThemeConfig {

    protected static int fix(int color){
        return XColorUtils.fix(color);
    }

    protected static int fix(int color,int alpha){
        return XColorUtils.fix(color, alpha);
    }


    private List<Integer> pen0ColorList;
    private List<Integer> pen1ColorList;
    private List<Integer> pen2ColorList;
    private List<Integer> branchColorList;
    private List<Integer> borderColorList;

    private int nodeBorderColor;

    private int nodeBorderSelectedColor;
    private int iconForegroundColor;
    private int iconForegroundDisabledColor;
    private int groupBorderColor;
    private int groupBorderSelectedColor;
    private int handleColor;
    private int selectionStrokeColor;

    private int backgroundColor;


    /**
     * colorList is stored as pen0, pen1 and pen2, so all three getters return the same list
     * instance, and the pen defaults differ only by index.
     */
    AbstractThemeConfig(List<Integer> colorList,
            final List<Integer> branchColorList,
            final List<Integer> borderColorList,
            int nodeBorderColor,
            int nodeBorderSelectedColor,
            int groupBorderColor,
            int groupBorderSelectedColor,
            int handleColor,
            int selectionStrokeColor,
            int backgroundColor) {
        this(colorList, colorList, colorList,
                branchColorList, borderColorList,
                nodeBorderColor,
                nodeBorderSelectedColor,
                groupBorderColor,
                groupBorderSelectedColor,
                handleColor,
                selectionStrokeColor,
                backgroundColor);
    }

    private AbstractThemeConfig(List<Integer> pen0ColorList,
            List<Integer> pen1ColorList,
            List<Integer> pen2ColorList,
            final List<Integer> branchColorList,
            final List<Integer> borderColorList,
            int nodeBorderColor,
            int nodeBorderSelectedColor,
            int groupBorderColor,
            int groupBorderSelectedColor,
            int handleColor,
            int selectionStrokeColor,
            int backgroundColor) {
        this.pen0ColorList = pen0ColorList;
        this.pen1ColorList = pen1ColorList;
        this.pen2ColorList = pen2ColorList;

        this.branchColorList = branchColorList;
        this.borderColorList = borderColorList;

        this.nodeBorderColor = nodeBorderColor;
        this.nodeBorderSelectedColor = nodeBorderSelectedColor;
        this.groupBorderColor = groupBorderColor;
        this.groupBorderSelectedColor = groupBorderSelectedColor;
        this.handleColor = handleColor;
        this.selectionStrokeColor = selectionStrokeColor;
        this.backgroundColor = backgroundColor;

        // This is copied once at construction. Nothing in this class changes it later.
        iconForegroundColor = nodeBorderSelectedColor;
        // Keeps LTGRAY's red, green and blue values and replaces its alpha with 48.
        iconForegroundDisabledColor = fixAlpha(Color.LTGRAY, 48);
    }

    /**
     * Drops the original alpha and uses the given one with the same RGB channels.
     */
    private static int fixAlpha(int color, int alpha) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        return Color.argb(alpha, r, g, b);
    }

    /**
     * Each channel becomes (max + min) minus itself, and alpha is forced to 255. Example:
     * (255,0,0) gives max 255 and min 0, so diff is 255 and the result is (0,255,255).
     */
    private static int createHoshoku(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        int max = getMax(r, g, b);
        int min = getMin(r, g, b);

        int diff = (max + min);
        r = fixColor(diff - r);
        g = fixColor(diff - g);
        b = fixColor(diff - b);

        return Color.argb(255, r, g, b);
    }

    /**
     * Clamps a channel value to the range 0 to 255.
     */
    private static int fixColor(int color) {
        if (color < 0) {
            return 0;
        }
        if (color > 255) {
            return 255;
        }
        return color;
    }

    private static int getMax(int a, int b, int c) {
        return Math.max(Math.max(a, b), c);
    }

    private static int getMin(int a, int b, int c) {
        return Math.min(Math.min(a, b), c);
    }

    @Override
    public int getPen0Color() {
        return getPenColor(pen0ColorList, 0);
    }

    @Override
    public int getPen1Color() {
        return getPenColor(pen1ColorList, 2);
    }

    @Override
    public int getPen2Color() {
        return getPenColor(pen2ColorList, 4);
    }

    /**
     * Returns the element at defaultIndex only when the list is long enough, and otherwise returns
     * opaque black. Example: with a 3-element list, pen0 gets index 0, pen1 gets index 2, and pen2
     * (index 4) falls back to 0xFF000000. An empty list gives black for all three.
     */
    private static Integer getPenColor(List<Integer> penColorList, int defaultIndex) {
        return defaultIndex < penColorList.size()
                ? penColorList.get(defaultIndex)
                : 0xFF000000;
    }

    /**
     * These return the stored list reference itself, so changes made through it show up in this
     * theme.
     */
    @Override
    public List<Integer> getPen0ColorList() {
        return pen0ColorList;
    }

    @Override
    public List<Integer> getPen1ColorList() {
        return pen1ColorList;
    }

    @Override
    public List<Integer> getPen2ColorList() {
        return pen2ColorList;
    }

    @Override
    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public int getBranchColor() {
        // get(0) requires a non-empty list, and an empty branch list throws here. The same holds
        // for getBorderColor.
        return branchColorList.get(0);
    }

    @Override
    public int getBorderColor() {
        return borderColorList.get(0);
    }

    @Override
    public List<Integer> getBranchColorList() {
        return branchColorList;
    }

    @Override
    public List<Integer> getBorderColorList() {
        return borderColorList;
    }

    @Override
    public int getIconForegroundColor() {
        return iconForegroundColor;
    }

    @Override
    public int getIconForegroundDisabledColor() {
        return iconForegroundDisabledColor;
    }

    @Override
    public int getNodeBorderColor() {
        return nodeBorderColor;
    }

    @Override
    public int getNodeBorderSelectedColor() {
        return nodeBorderSelectedColor;
    }

    /**
     * Null until first requested. After that it holds the derived weak colour.
     */
    private Integer _nodeBorderColorAsWeak;

    /**
     * Lowers the node border alpha by 32 but never below 12, and keeps RGB. Example: alpha 255
     * gives 223, and alpha 40 gives 12. The result is cached, so later changes to
     * getNodeBorderColor are not reflected.
     */
    @Override
    public final int getNodeBorderColorAsWeak() {
        if (_nodeBorderColorAsWeak == null) {
            int nodeBorderColor = getNodeBorderColor();
            int alpha = Math.max(12, Color.alpha(nodeBorderColor) - 32);
            int r = Color.red(nodeBorderColor);
            int g = Color.green(nodeBorderColor);
            int b = Color.blue(nodeBorderColor);
            _nodeBorderColorAsWeak = Color.argb(alpha, r, g, b);
        }
        return _nodeBorderColorAsWeak;
    }

    @Override
    public int getGroupBorderColor() {
        return groupBorderColor;
    }

    @Override
    public int getGroupBorderSelectedColor() {
        return groupBorderSelectedColor;
    }

    @Override
    public int getSelectionStrokeColor() {
        return selectionStrokeColor;
    }

    @Override
    public int getHandleColor() {
        return handleColor;
    }

}
