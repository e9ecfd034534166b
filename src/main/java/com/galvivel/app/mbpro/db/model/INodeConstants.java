/*
 * Copies cell and plus-handle size defaults from Res, so implementers can use these names without
 * qualifying them.
 */
package com.galvivel.app.mbpro.db.model;

public interface INodeConstants {

	float DEFAULT_CELL_WIDTH = Res.DEFAULT_CELL_WIDTH;
	float DEFAULT_CELL_HEIGHT = Res.DEFAULT_CELL_HEIGHT;
	float MAIN_CENTER_CELL_WIDTH = Res.MAIN_CENTER_CELL_WIDTH;
	float MAIN_CENTER_CELL_HEIGHT = Res.MAIN_CENTER_CELL_HEIGHT;
	float PLUS_HANDLE_WIDTH = Res.PLUS_HANDLE_WIDTH;
	float PLUS_HANDLE_HEIGHT = Res.PLUS_HANDLE_HEIGHT;
}
