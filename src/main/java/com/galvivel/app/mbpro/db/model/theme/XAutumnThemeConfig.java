/*
 * Fixed AUTUMN theme: it declares its colours as static ints, builds its pen, branch and border
 * colour lists once in a static initialiser, and passes them with the control colours and
 * background to the AbstractThemeConfig constructor. Each branch colour comes from the background
 * and one pen colour through ColorUtils.fixColor, and each border colour reuses the branch colour
 * of the same index.
 */
package com.galvivel.app.mbpro.db.model.theme;

import android.graphics.Color;

import com.galvivel.app.mbpro.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class XAutumnThemeConfig extends AbstractThemeConfig {

    public static String NAME = "AUTUMN";

    /**
     * Color.argb packs alpha, red, green and blue, each 0 to 255, into one int; alpha 255 makes
     * the background fully opaque.
     */
    static int BACKGROUND_COLOR = Color.argb(
            255, 255, 242, 180);
    /**
     * OPERATION has alpha 31 of 255, about 12 percent opacity, for unselected borders, handles and
     * selection strokes; SELECTED has alpha 204, 80 percent, for selected node and group borders.
     */
    static int OPERATION = Color.argb(31, 63, 63, 63);
    static int SELECTED = Color.argb(204, 120, 44, 51);
    static int NODE_BORDER_COLOR = OPERATION;
    static int NODE_BORDER_SELECTED_COLOR = SELECTED;
    static int GROUP_BORDER_COLOR = OPERATION;
    static int GROUP_BORDER_SELECTED_COLOR = SELECTED;
    static int HANDLE_COLOR = OPERATION;
    static int SELECTION_STROKE_COLOR = OPERATION;
    static int PEN_0 = Color.argb(255, 61, 53, 54);
    static int PEN_1 = Color.argb(255, 16, 91, 99);
    static int PEN_2 = Color.argb(255, 43, 64, 77);
    static int PEN_3 = Color.argb(
            255, 127, 27, 23);
    static int PEN_4 = Color.argb(
            255, 127, 127, 23);
    static int PEN_5 = Color.argb(
            255, 223, 218, 181);

    /**
     * Static fields initialise in textual order, so BACKGROUND_COLOR and each PEN_n already hold
     * their values when these calls run.
     */
    static int BRANCH_0 = ColorUtils.fixColor(
            BACKGROUND_COLOR, fix(PEN_0));
    static int BRANCH_1 = ColorUtils.fixColor(
            BACKGROUND_COLOR, fix(PEN_1));
    static int BRANCH_2 = ColorUtils.fixColor(
            BACKGROUND_COLOR, fix(PEN_2));
    static int BRANCH_3 = ColorUtils.fixColor(
            BACKGROUND_COLOR, fix(PEN_3));
    static int BRANCH_4 = ColorUtils.fixColor(
            BACKGROUND_COLOR, fix(PEN_4));
    static int BRANCH_5 = ColorUtils.fixColor(
            BACKGROUND_COLOR, fix(PEN_5));
    /**
     * Borders reuse the branch colours one for one.
     */
    static int BORDER_0 = BRANCH_0;
    static int BORDER_1 = BRANCH_1;
    static int BORDER_2 = BRANCH_2;
    static int BORDER_3 = BRANCH_3;
    static int BORDER_4 = BRANCH_4;
    static int BORDER_5 = BRANCH_5;

    /**
     * The lists are static and built once when the class loads, so every instance's constructor
     * receives the same list objects.
     */
    private static List<Integer> penColorList = new ArrayList<>();
    private static List<Integer> branchColorList;
    private static List<Integer> borderColorList;

    static {
        // Insertion order sets each index: entry n is PEN_n, BRANCH_n or BORDER_n for n from 0 to
        // 5.
        penColorList.add(PEN_0);
        penColorList.add(PEN_1);
        penColorList.add(PEN_2);
        penColorList.add(PEN_3);
        penColorList.add(PEN_4);
        penColorList.add(PEN_5);

        branchColorList = new ArrayList<>();
        branchColorList.add(BRANCH_0);
        branchColorList.add(BRANCH_1);
        branchColorList.add(BRANCH_2);
        branchColorList.add(BRANCH_3);
        branchColorList.add(BRANCH_4);
        branchColorList.add(BRANCH_5);

        borderColorList = new ArrayList<>();
        borderColorList.add(BORDER_0);
        borderColorList.add(BORDER_1);
        borderColorList.add(BORDER_2);
        borderColorList.add(BORDER_3);
        borderColorList.add(BORDER_4);
        borderColorList.add(BORDER_5);
    }

    /**
     * Returns the fixed NAME and ignores any per-instance value.
     */
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Arguments follow the AbstractThemeConfig constructor's order: the three lists, then six
     * control colours, then the background.
     */
    public XAutumnThemeConfig() {

        super(penColorList,
                branchColorList,
                borderColorList,
                NODE_BORDER_COLOR,
                NODE_BORDER_SELECTED_COLOR,
                GROUP_BORDER_COLOR,
                GROUP_BORDER_SELECTED_COLOR,
                HANDLE_COLOR,
                SELECTION_STROKE_COLOR,
                BACKGROUND_COLOR);
    }
}
