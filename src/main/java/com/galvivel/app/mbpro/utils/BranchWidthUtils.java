/*
 * With the default base of 20, width is 20 plus 1.25 per allChildCount, so 16 gives 40.
 */
package com.galvivel.app.mbpro.utils;

public class BranchWidthUtils {
	public static float CONNECTION_LINE_WIDTH = 20.0f;
	
	
	public static float calcLineStrokeWidth(int allChildCount){
		float r = (float)allChildCount/16.0f; 
		float linew = CONNECTION_LINE_WIDTH * r + CONNECTION_LINE_WIDTH;
		return linew;
	}

}
