/*
 * Cell and handle sizes, all scaled from base sizes by CELL_RATE.
 */
package com.galvivel.app.mbpro.painter;

public class MRes {

	/**
	 * Declared first because the sizes below read it during static initialization; changing it
	 * later does not rescale them.
	 */
	private static float CELL_RATE = 1.6f;

	/**
	 * With CELL_RATE 1.6, the default cell is 384 by 256 and the center cell 576 by 384. The plus
	 * handle is 115.2 square and the resize radius 57.6.
	 */
	public static float DEFAULT_CELL_WIDTH = 240f * CELL_RATE;
	public static float DEFAULT_CELL_HEIGHT = 160f * CELL_RATE;
	public static float CENTER_CELL_WIDTH = DEFAULT_CELL_WIDTH * 3f / 2f;
	public static float CENTER_CELL_HEIGHT = DEFAULT_CELL_HEIGHT * 3f / 2f;
	public static float PLUS_HANDLE_WIDTH = DEFAULT_CELL_HEIGHT * 0.45f;
	public static float PLUS_HANDLE_HEIGHT = PLUS_HANDLE_WIDTH;
	public static float NODE_SW_HANDLE_WIDTH = PLUS_HANDLE_WIDTH;
	public static float NODE_SW_HANDLE_HEIGHT = PLUS_HANDLE_WIDTH;
	public static float CENTER_NODE_RESZE_HANDLE_R = PLUS_HANDLE_WIDTH / 2f;

	public static float CELL_BORDER_STROKE_WIDTH = 16f;
	public static float CENTER_NODE_RESIZE_HANDLE_STROKE_WIDTH = 6f;

}
