/*
 * Maps a theme name to an ARGB background color, and falls back to white for any name not listed.
 */
package com.galvivel.app.mbpro.classic;

import android.graphics.Color;

class ThemeBackgroundResolver {
	/**
	 * themeName must not be null, since equals is called on it; matching is exact and
	 * case-sensitive.
	 */
	static int getBackgroundColor(final String themeName){
		int bgColor = Color.WHITE;
		if(themeName.equals( "WHITEBOARD" )){
			bgColor = Color.WHITE;
		}else if(themeName.equals( "BLACKBOARD" )){
			bgColor = Color.argb(255, 70, 105, 100); //dark green
		}else if(themeName.equals( "AUTUMN" )){
			bgColor = Color.argb(255, 255, 242, 180);
		}else if(themeName.equals( "BLACK" )){
			bgColor = Color.argb(255, 0, 0, 0); //pure black
		}
		return bgColor;
	}
}
