/*
 * Defines an opaque black-background color set and hands it to AbstractThemeConfig through the
 * constructor. Static fields are built in textual order: base palettes (DRAWING_C*, LINE_C*), then
 * role aliases that copy them, then three six-entry lists filled in the static block. Every
 * instance therefore passes the same three list objects to super. Border colors reuse branch
 * colors index by index. Node, group, handle and selection strokes all resolve to the translucent
 * OPERATION white or the SELECTED white.
 */
package com.galvivel.app.mbpro.db.model.theme;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Theme with black background.
 */

public class XBlackThemeConfig extends AbstractThemeConfig {


    /**
     * Alpha byte passed to Color.argb for full opacity; with it, BACKGROUND_COLOR packs to
     * 0xFF000000.
     */
    private static final int A = 255;//(0x00-0xff)

    /**
     * getName returns this field, and the factory picks a theme by comparing names, so changing it
     * changes which string selects this theme.
     */
    public static String NAME = "BLACK";
    private static int BACKGROUND_COLOR = Color.argb(A, 0x00, 0x00, 0x00);
    private static int SELECTED = Color.argb(0xcc, 0xff, 0xff, 0xff);
    /**
     * 0x40 * 2 gives alpha 0x80 (128 of 255), a half-transparent white that every unselected
     * outline alias below copies.
     */
    private static int OPERATION = Color.argb(0x40 * 2, 0xff, 0xff, 0xff);

    private static int DRAWING_C0 = Color.argb(A, 0xff, 0xff, 0xff);
    private static int DRAWING_C1 = Color.argb(A, 0xff, 0xb3, 0x5d);
    private static int DRAWING_C2 = Color.argb(A, 0xaf, 0xd6, 0x87);
    private static int DRAWING_C3 = Color.argb(A, 0x6c, 0x8b, 0xa1);
    private static int DRAWING_C4 = Color.argb(A, 0x7d, 0x7d, 0x71);

    private static int LINE_C0 = Color.argb(A, 0xb1, 0xb1, 0xb1);
    private static int LINE_C1 = Color.argb(A, 0xc1, 0x87, 0x46);
    private static int LINE_C2 = Color.argb(A, 0x84, 0xa2, 0x66);
    private static int LINE_C3 = Color.argb(A, 0x2c, 0x2c, 0x28);


    /**
     * These aliases copy values once at class initialization, so they must stay below the fields
     * they read; Java initializes static fields in textual order.
     */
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
    /**
     * Unlike the other pens, PEN_4 uses its own literal color instead of a DRAWING_C* entry.
     */
    static int PEN_4 = Color.argb(A, 0xcc, 0xcc, 0xcc);
    static int PEN_5 = DRAWING_C4;

    static int BRANCH_0 = LINE_C0;
    static int BRANCH_1 = LINE_C1;
    static int BRANCH_2 = LINE_C2;
    static int BRANCH_3 = Color.argb(A, 0x26, 0x69, 0x96);
    static int BRANCH_4 = Color.argb(A, 0xe8, 0xe8, 0xe8);
    static int BRANCH_5 = LINE_C3;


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
        // Insertion order sets the index: position i holds PEN_i, and the branch and border lists
        // follow the same 0 to 5 numbering.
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

    public XBlackThemeConfig() {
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
