/*
 * Converts colors both ways between Android's packed ARGB int and MColor's four channel fields,
 * each 0 to 255; for 0x80FF0000 the fields are alpha 128, red 255, green 0 and blue 0.
 */
package com.galvivel.app.mbpro.pdf.utils;

import android.graphics.Color;

import com.galvivel.app.mbpro.pdf.m.MColor;

public class MColorUtils {

	public static final MColor toMColor(int androidColor){
		MColor mc = new MColor();
		mc.red   = Color.red(androidColor);
		mc.green = Color.green(androidColor);
		mc.blue  = Color.blue(androidColor);
		mc.alpha = Color.alpha(androidColor);
		
		return mc;
	}
	public static final int toAndroidColor(MColor c){
		return Color.argb(c.alpha, c.red, c.green, c.blue);
	}
	
	
}
