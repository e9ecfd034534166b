/*
 * Tracks the editor's input mode as one of the int constants, with pen, eraser and select queries
 * and a flag that gates select mode.
 */
package com.galvivel.app.mbpro.controller;

public interface IModeController {
	/**
	 * Set to 9, outside the 0 to 4 range used by the real modes.
	 */
	int MODE_UNKNOWN = 9;
	int MODE_PEN_0 = 0;
	int MODE_PEN_1 = 1;
	int MODE_PEN_2 = 2;
	int MODE_ERASER = 3;
	int MODE_SELECT = 4;

	int getMode();
	void setMode(int mode);
	boolean isEraserMode();
	boolean isSelectMode();
	boolean isPenMode();
	boolean isSelectModeEnabled();
	void setSelectModeEnabled(boolean b);
}
