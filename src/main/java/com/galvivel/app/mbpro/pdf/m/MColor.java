/*
 * Holds an ARGB colour as four public 0–255 ints and writes it as PDF colour operands. Channels
 * are scaled to 0–1, and a colour that is not fully opaque can be blended with a parent colour.
 */
package com.galvivel.app.mbpro.pdf.m;

public class MColor {

    public int alpha;
    public int red;
    public int green;
    public int blue;

    public static MColor BLACK = getInstance(255, 0, 0, 0);
    public static MColor WHITE = getInstance(255, 255, 255,255);
    public static MColor GRAY = getInstance(255, 128, 128,128);

    public static MColor getInstance(int alpha, int red, int green, int blue){
        MColor c = new MColor();
        c.alpha = alpha;
        c.red   = red;
        c.green = green;
        c.blue  = blue;
        return c;
    }
    /**
     * Copies field by field into a new instance, so changing the copy leaves the source untouched.
     */
    public static MColor getInstance(MColor c){
        final MColor xcolor = new MColor();
        xcolor.red   = c.red;
        xcolor.green = c.green;
        xcolor.blue  = c.blue;
        xcolor.alpha = c.alpha;
        return xcolor;
    }

    public String toRawPdfExpression(){
        // Alpha is dropped, so WHITE gives "1.0 1.0 1.0".
        return red/255.0f + " " + green/255.0f + " " + blue/255.0f;
    }

    /**
     * Below alpha 255, the parent is weighted by this colour's alpha and this colour by the
     * remainder. For example, alpha 51 with a white parent and a black self gives red 255*0.2 =
     * 51, written as about 0.2.
     */
    public String toRawPdfExpression(MColor parent){
        if(alpha>=255){
            return toRawPdfExpression();
        }else{
            final float srcR = parent.red;
            final float srcG = parent.green;
            final float srcB = parent.blue;

            final float dstR = red;
            final float dstG = green;
            final float dstB = blue;

            final float mAlpha = alpha/255.0f;
            final float newR = srcR*mAlpha + (1f-mAlpha)*dstR;
            final float newG = srcG*mAlpha + (1f-mAlpha)*dstG;
            final float newB = srcB*mAlpha + (1f-mAlpha)*dstB;
            return newR/255.0f + " " + newG/255.0f + " " + newB/255.0f;
        }
    }
}
