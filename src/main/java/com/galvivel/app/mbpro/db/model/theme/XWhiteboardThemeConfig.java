/*
 * Defines the white-background theme, which XDefaultThemeConfig inherits unchanged, so edits here
 * also change the default theme. Pens are literal opaque colors. Each branch is computed at class
 * load by passing the pen through fix and then through ColorUtils.fixColor against the white
 * background. Borders copy branches index by index, and the static block gathers six-entry lists
 * that every instance shares through the constructor.
 */
package com.galvivel.app.mbpro.db.model.theme;

import android.graphics.Color;

import com.galvivel.app.mbpro.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class XWhiteboardThemeConfig extends AbstractThemeConfig {

	public static String NAME = "WHITEBOARD";

	/**
	 * Alpha 0xe0 (224 of 255) keeps unselected outlines slightly translucent, while the selected
	 * color is fully opaque.
	 */
	static int NODE_BORDER_COLOR = Color.argb(0xe0, 0xec, 0xf2, 0xec);
	static int NODE_BORDER_SELECTED_COLOR = Color.argb(0xff, 0xcc, 0xd4, 0xcc);
	static int GROUP_BORDER_COLOR = NODE_BORDER_COLOR;
	static int GROUP_BORDER_SELECTED_COLOR = NODE_BORDER_SELECTED_COLOR;
	/**
	 * Handles use the selected border color here, whereas the black and blackboard themes use the
	 * unselected one.
	 */
	static int HANDLE_COLOR = NODE_BORDER_SELECTED_COLOR;
	static int SELECTION_STROKE_COLOR = NODE_BORDER_COLOR;

	static int BACKGROUND_COLOR = Color.argb(0xff, 0xff, 0xff, 0xff);

	static int PEN_0 = Color.argb(0xff, 31, 31, 31);
	static int PEN_1 = Color.argb(0xff, 31, 31, 91);
	static int PEN_2 = Color.argb(0xff, 150, 57, 3);
	static int PEN_3 = Color.argb(0xff, 99, 140, 11);
	static int PEN_4 = Color.argb(0xff, 255, 173, 41);
	static int PEN_5 = Color.argb(0xff, 234, 234, 234);

	/**
	 * Only BRANCH_0 passes a second argument to fix. All six lines read PEN_i and
	 * BACKGROUND_COLOR, so they must stay below those fields in declaration order.
	 */
	static int BRANCH_0 = ColorUtils.fixColor(BACKGROUND_COLOR, fix(PEN_0, 232));
	static int BRANCH_1 = ColorUtils.fixColor(BACKGROUND_COLOR, fix(PEN_1));
	static int BRANCH_2 = ColorUtils.fixColor(BACKGROUND_COLOR, fix(PEN_2));
	static int BRANCH_3 = ColorUtils.fixColor(BACKGROUND_COLOR, fix(PEN_3));
	static int BRANCH_4 = ColorUtils.fixColor(BACKGROUND_COLOR, fix(PEN_4));
	static int BRANCH_5 = ColorUtils.fixColor(BACKGROUND_COLOR, fix(PEN_5));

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
		// In each list, index i holds the PEN_i, BRANCH_i or BORDER_i value, fixed by insertion
		// order.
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

	public XWhiteboardThemeConfig() {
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
