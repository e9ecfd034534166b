/*
 * Fixed-value theme: every single-colour getter returns DUMMY_COLOR, and every list getter returns
 * one shared list of six ints, 100 to 105, so the expected values are known in advance.
 */
package com.galvivel.app.mbpro.db.model.theme;

import java.util.ArrayList;
import java.util.List;

public class DummyThemeConfig implements IRoThemeConfig {
    /**
     * static and not final, so assigning it changes what every getter of every instance returns.
     */
    private static int DUMMY_COLOR = 100;

    private final List<Integer> mDummyList;

    /**
     * Fills the list with 100, 101, 102, 103, 104 and 105. All five list getters return this one
     * instance, so a change made through one list getter is seen through the others.
     */
    public DummyThemeConfig() {
        mDummyList = new ArrayList<Integer>();
        for (int i = 0; i < 6; i++) {
            mDummyList.add(i + 100);
        }
    }

    @Override
    public String getName() {
        return "dummy theme for testing";
    }

    @Override
    public int getPen0Color() {
        return DUMMY_COLOR;
    }

    @Override
    public int getPen1Color() {
        return DUMMY_COLOR;
    }

    @Override
    public int getPen2Color() {
        return DUMMY_COLOR;
    }

    @Override
    public int getBranchColor() {
        return DUMMY_COLOR;
    }

    @Override
    public int getBorderColor() {
        return DUMMY_COLOR;
    }

    @Override
    public int getBackgroundColor() {
        return DUMMY_COLOR;
    }

    @Override
    public List<Integer> getPen0ColorList() {
        return mDummyList;
    }

    @Override
    public List<Integer> getPen1ColorList() {
        return mDummyList;
    }

    @Override
    public List<Integer> getPen2ColorList() {
        return mDummyList;
    }

    @Override
    public List<Integer> getBranchColorList() {
        return mDummyList;
    }

    @Override
    public List<Integer> getBorderColorList() {
        return mDummyList;
    }

    @Override
    public int getNodeBorderColor() {
        return DUMMY_COLOR;
    }

    @Override
    public int getNodeBorderSelectedColor() {
        return DUMMY_COLOR;
    }

    @Override
    public int getNodeBorderColorAsWeak() {
        return DUMMY_COLOR;
    }

    @Override
    public int getGroupBorderColor() {
        return DUMMY_COLOR;
    }

    @Override
    public int getGroupBorderSelectedColor() {
        return DUMMY_COLOR;
    }

    @Override
    public int getHandleColor() {
        return DUMMY_COLOR;
    }

    @Override
    public int getSelectionStrokeColor() {
        return DUMMY_COLOR;
    }

    @Override
    public int getIconForegroundColor() {
        return DUMMY_COLOR;
    }

    @Override
    public int getIconForegroundDisabledColor() {
        return DUMMY_COLOR;
    }

}
