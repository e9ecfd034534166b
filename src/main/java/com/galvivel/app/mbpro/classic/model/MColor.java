/*
 * Holds an ARGB colour as four public int channels in the 0–255 range. It formats the colour as
 * three space-separated components in the 0–1 range for raw PDF output, mixing in a parent colour
 * when the colour is not opaque.
 */
package com.galvivel.app.mbpro.classic.model;

public class MColor {
	
	public static MColor BLACK = getInstance(0xff,0x00, 0x00, 0x00);
	public static MColor WHITE = getInstance(0xff,0xff, 0xff, 0xff);
	public static MColor GRAY = getInstance(0xff,0x80, 0x80, 0x80);
	
	public int alpha;
	public int red;
	public int green;
	public int blue;
	
	public static MColor getInstance(final int a, final int r, final int g, final int b) {
		MColor c = new MColor();
		c.alpha = a;
		c.red = r;
		c.green = g;
		c.blue = b;
		return c;
	}
	
	/**
	 * Builds a new instance with the same four channels, so later changes to either object leave
	 * the other unchanged.
	 */
	public static MColor getInstance(final MColor c) {
		MColor xcolor = new MColor();
		xcolor.red = c.red;
		xcolor.green = c.green;
		xcolor.blue = c.blue;
		xcolor.alpha = c.alpha;
		return xcolor;
	}
	
	/**
	 * Divides each channel by 255 and ignores alpha; GRAY gives about 0.502 for each component.
	 */
	public String toRawPdfExpression(){
		return ""+red/255.0f+" "+green/255.0f+" "+blue/255.0f; 
	}
	
	/**
	 * Colours with alpha of 255 or more skip blending. Otherwise alpha/255 weights the parent's
	 * channels and the remainder weights this colour's. Example: alpha 128 over a white parent,
	 * with black as this colour, gives 255*0.502 = 128 per channel, printed as about 0.502.
	 */
	public String toRawPdfExpression(final MColor parent){
		final String s;
		if(alpha >= 255){
			s = toRawPdfExpression();
		}else{
			final float srcR = parent.red;
			final float srcG = parent.green;
			final float srcB = parent.blue;
			final float dstR = this.red;
			final float dstG = this.green;
			final float dstB = this.blue;
			final float mAlpha = (float)alpha/255;
			final float newR = srcR*mAlpha + (1.0f-mAlpha)*dstR;
			final float newG = srcG*mAlpha + (1.0f-mAlpha)*dstG;
			final float newB = srcB*mAlpha + (1.0f-mAlpha)*dstB;
			s = ""+newR/255.0f+" "+newG/255.0f+" "+newB/255.0f; 
		}
		return s;
	}

}
