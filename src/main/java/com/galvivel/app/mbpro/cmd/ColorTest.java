/*
 * Derives six branch colors from six pen colors. Each pen's alpha is set to 0xb6 (232 for PEN_0),
 * and the result is passed with the white background to ColorUtils.fixColor.
 */
package com.galvivel.app.mbpro.cmd;

import android.graphics.Color;

import com.galvivel.app.mbpro.utils.ColorUtils;

public class ColorTest {
	static int BACKGROUND_COLOR = Color.WHITE;

	static int PEN_0 = Color.argb(0xFF, 0x1f, 0x1f, 0x1f);
	static int PEN_1 = Color.argb(0xFF, 0x1f, 0x1f, 0x5b);
	static int PEN_2 = Color.argb(0xFF, 0x96, 0x39, 0x03);
	static int PEN_3 = Color.argb(0xFF, 0x63, 0x8c, 0x0b);
	static int PEN_4 = Color.argb(0xFF, 0xff, 0xad, 0x29);
	static int PEN_5 = Color.argb(0xFF, 0xea, 0xea, 0xea);
	static {
		int bg = BACKGROUND_COLOR;
		BRANCH_0 = ColorUtils.fixColor(bg, fix(PEN_0, 232));
		BRANCH_1 = ColorUtils.fixColor(bg, fix(PEN_1));
		BRANCH_2 = ColorUtils.fixColor(bg, fix(PEN_2));
		BRANCH_3 = ColorUtils.fixColor(bg, fix(PEN_3));
		BRANCH_4 = ColorUtils.fixColor(bg, fix(PEN_4));
		BRANCH_5 = ColorUtils.fixColor(bg, fix(PEN_5));
	}

	static int BRANCH_0 ;
	static int BRANCH_1 ;
	static int BRANCH_2;
	static int BRANCH_3;
	static int BRANCH_4;
	static int BRANCH_5 ;

	static int fix(int color) {
		int alpha = 0xb6;
		return fix(color, alpha);
	}

	/**
	 * Keeps red, green and blue and replaces alpha; for example, PEN_3 with 0xb6 gives argb(0xb6,
	 * 0x63, 0x8c, 0x0b).
	 */
	static int fix(int color, int alpha) {
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		int c = Color.argb(alpha, r, g, b);
		return c;

	}


}
