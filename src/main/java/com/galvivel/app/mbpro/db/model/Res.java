/*
 * Layout sizes derived from CELL_RATE: the default cell is 240 by 160 scaled by 1.6, which gives
 * 384 by 256.
 */
package com.galvivel.app.mbpro.db.model;

public class Res {

	public static float CELL_RATE = 1.6f;

	/**
	 * These values are computed once when the class initialises, so assigning CELL_RATE later does
	 * not resize anything derived from it.
	 */
	public static float DEFAULT_CELL_WIDTH  = 240 * CELL_RATE;
	public static float DEFAULT_CELL_HEIGHT = 160 * CELL_RATE;

	public static float MAIN_CENTER_CELL_WIDTH  = DEFAULT_CELL_WIDTH * 1.5f;
	public static float MAIN_CENTER_CELL_HEIGHT = DEFAULT_CELL_HEIGHT * 1.5f;

	public static float PLUS_HANDLE_WIDTH  = DEFAULT_CELL_HEIGHT * 0.45f;
	public static float PLUS_HANDLE_HEIGHT = PLUS_HANDLE_WIDTH;
	/**
	 * The page cell is a quarter of the main centre cell, 576 by 384, which gives 144 by 96.
	 */
	public static float PAGE_CELL_WIDTH    = MAIN_CENTER_CELL_WIDTH * 0.25f;
	public static float PAGE_CELL_HEIGHT   = MAIN_CENTER_CELL_HEIGHT * 0.25f;
}
