/*
 * Fixed layout sizes derived from CELL_RATE. The default cell is 240×1.6 = 384 by 256, the
 * main-centre cell is 576 by 384, and the page cell is a quarter of that, 144 by 96.
 */
package com.galvivel.app.mbpro.pdf.m;

public class Res {

    public static float CELL_RATE = 1.6f;
    public static float DEFAULT_CELL_WIDTH   = 240f*CELL_RATE;
    public static float DEFAULT_CELL_HEIGHT  = 160f*CELL_RATE;
    public static float MAIN_CENTER_CELL_WIDTH   = DEFAULT_CELL_WIDTH*3f/2;
    public static float MAIN_CENTER_CELL_HEIGHT  = DEFAULT_CELL_HEIGHT*3f/2;
    public static float PLUS_HANDLE_WIDTH  = DEFAULT_CELL_HEIGHT*0.45f;
    public static float PLUS_HANDLE_HEIGHT = PLUS_HANDLE_WIDTH;
    public static float PAGE_CELL_WIDTH  = MAIN_CENTER_CELL_WIDTH*0.25f;
    public static float PAGE_CELL_HEIGHT = MAIN_CENTER_CELL_HEIGHT*0.25f;

}
