/*
 * Cell sizes are derived from CELL_RATE once, in declaration order, when the class loads. This
 * gives a default cell of about 384 by 256, a main centre cell of 576 by 384, a plus handle of
 * about 115.2 square and a page cell of 144 by 96. Assigning CELL_RATE later does not recompute
 * the others.
 */
package com.galvivel.app.mbpro.classic.model;

public class Res {

	public static float CELL_RATE = 1.6f;

	public static float DEFAULT_CELL_WIDTH = 240 * CELL_RATE;
	public static float DEFAULT_CELL_HEIGHT = 160 * CELL_RATE;

	public static float MAIN_CENTER_CELL_WIDTH = DEFAULT_CELL_WIDTH * 3 / 2;
	public static float MAIN_CENTER_CELL_HEIGHT = DEFAULT_CELL_HEIGHT * 3 / 2;

	public static float PLUS_HANDLE_WIDTH = DEFAULT_CELL_HEIGHT * 0.45f;
	public static float PLUS_HANDLE_HEIGHT = PLUS_HANDLE_WIDTH;

	public static float PAGE_CELL_WIDTH = MAIN_CENTER_CELL_WIDTH * 0.25f;
	public static float PAGE_CELL_HEIGHT = MAIN_CENTER_CELL_HEIGHT * 0.25f;

}
