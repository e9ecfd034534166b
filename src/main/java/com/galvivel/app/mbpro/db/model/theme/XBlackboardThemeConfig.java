/*
 * Builds the color set for the theme named BLACKBOARD and passes it to AbstractThemeConfig in the
 * constructor. Static fields initialize top to bottom: base palettes, then role aliases, then
 * three branch colors computed by ColorUtils.fixColor from the background and the pen at the same
 * index. The static block then fills three six-entry lists. Every instance receives the same list
 * objects, and border colors mirror branch colors index by index.
 */
package com.galvivel.app.mbpro.db.model.theme;

import android.graphics.Color;

import com.galvivel.app.mbpro.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class XBlackboardThemeConfig extends AbstractThemeConfig {


    private static final int A = 255;//(0x00-0xff)

    public static String NAME = "BLACKBOARD";

    private static int SELECTED = Color.argb(0xcc, 0xff, 0xff, 0xff);
    /**
     * Alpha 0x3f (63 of 255) makes the unselected outline much fainter than the 0x80 used by the
     * black theme.
     */
    private static int OPERATION = Color.argb(0x3f, 0xff, 0xff, 0xff);



    /**
     * BRANCH_2 to BRANCH_4 below read this value, so changing it also shifts those branch colors,
     * not just the canvas.
     */
    private static int BACKGROUND_COLOR = Color.argb(A, 0x46, 0x69, 0x64);

    private static int DRAWING_C0 = Color.argb(A, 0xff, 0xff, 0xff);
    private static int DRAWING_C1 = Color.argb(A, 0xe0, 0x92, 0x6f);
    private static int DRAWING_C2 = Color.argb(A, 0x54, 0x92, 0x9e);
    private static int DRAWING_C3 = Color.argb(A, 0xc0, 0xa8, 0x78);
    private static int DRAWING_C4 = Color.argb(A, 0xf3, 0xd6, 0xab);
    /**
     * Supplies PEN_5, so all six pens here come from the DRAWING_C* set.
     */
    private static int DRAWING_C5 = Color.argb(A, 0x89, 0x9f, 0x9c);

    private static int LINE_C0 = Color.argb(A, 0x99, 0xa7, 0x99);
    private static int LINE_C1 = Color.argb(A, 0xca, 0x88, 0x6c);
    private static int LINE_C2 = Color.argb(A, 0xa2, 0x99, 0x73);
    private static int LINE_C5 = Color.argb(A, 0x5c, 0x7b, 0x77);


    static int NODE_BORDER_COLOR = OPERATION;
    static int NODE_BORDER_SELECTED_COLOR = SELECTED;
    static int GROUP_BORDER_COLOR = NODE_BORDER_COLOR;
    static int GROUP_BORDER_SELECTED_COLOR = NODE_BORDER_SELECTED_COLOR;
    static int HANDLE_COLOR = NODE_BORDER_COLOR;
    static int SELECTION_STROKE_COLOR = NODE_BORDER_COLOR;

    static int PEN_0 = DRAWING_C0;
    static int PEN_1 = DRAWING_C1;
    static int PEN_2 = DRAWING_C2;
    static int PEN_3 = DRAWING_C3;
    static int PEN_4 = DRAWING_C4;
    static int PEN_5 = DRAWING_C5;

    static int BRANCH_0 = LINE_C0;
    static int BRANCH_1 = LINE_C1;
    /**
     * Computed once at class load from the background and the matching pen, so these three lines
     * must stay below BACKGROUND_COLOR and PEN_2 to PEN_4. Branches 0, 1 and 5 instead take fixed
     * LINE_C* values.
     */
    static int BRANCH_2 = ColorUtils.fixColor(BACKGROUND_COLOR, PEN_2);
    static int BRANCH_3 = ColorUtils.fixColor(BACKGROUND_COLOR, PEN_3);
    static int BRANCH_4 = ColorUtils.fixColor(BACKGROUND_COLOR, PEN_4);
    static int BRANCH_5 = LINE_C5;


    /**
     * Each border equals the branch at the same index, so the border list repeats the branch list
     * entry for entry.
     */
    static int BORDER_0 = BRANCH_0;
    static int BORDER_1 = BRANCH_1;
    static int BORDER_2 = BRANCH_2;
    static int BORDER_3 = BRANCH_3;
    static int BORDER_4 = BRANCH_4;
    static int BORDER_5 = BRANCH_5;

    private static List<Integer> penColorList;
    private static List<Integer> branchColorList;
    private static List<Integer> borderColorList;

    static {
        penColorList = new ArrayList<Integer>();
        penColorList.add(PEN_0);
        penColorList.add(PEN_1);
        penColorList.add(PEN_2);
        penColorList.add(PEN_3);
        penColorList.add(PEN_4);
        penColorList.add(PEN_5);

        branchColorList = new ArrayList<Integer>();
        branchColorList.add(BRANCH_0);
        branchColorList.add(BRANCH_1);
        branchColorList.add(BRANCH_2);
        branchColorList.add(BRANCH_3);
        branchColorList.add(BRANCH_4);
        branchColorList.add(BRANCH_5);

        borderColorList = new ArrayList<Integer>();
        borderColorList.add(BORDER_0);
        borderColorList.add(BORDER_1);
        borderColorList.add(BORDER_2);
        borderColorList.add(BORDER_3);
        borderColorList.add(BORDER_4);
        borderColorList.add(BORDER_5);
    }

    @Override
    public String getName() {
        return NAME;
    }

    public XBlackboardThemeConfig() {
        super(
                penColorList
                ,branchColorList
                ,borderColorList
                ,NODE_BORDER_COLOR
                ,NODE_BORDER_SELECTED_COLOR
                ,GROUP_BORDER_COLOR
                ,GROUP_BORDER_SELECTED_COLOR
                ,HANDLE_COLOR
                ,SELECTION_STROKE_COLOR
                ,BACKGROUND_COLOR);
    }
}
