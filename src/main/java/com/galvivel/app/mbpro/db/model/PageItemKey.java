package com.galvivel.app.mbpro.db.model;

/**
 * Names each page property so that updateUpdateTime can record which item changed in the update
 * time JSON.
 */
public enum PageItemKey {

	/** status */
	status,
	/** folder id */
	folderId,
	/** canvas scale */
	canvasScale,
	/** canvas dx */
	canvasDx,
	/** canvas dy */
	canvasDy,
	/** contents */
	contents,
	/** use label color */
	useLabelColor,
	/** label color */
	labelColor,
	/** pin. */
	pin,
	/** theme name */
	themeName,
	/** pen color 0 */
	penColor0,
	/** pen color 1 */
	penColor1,
	/** pen color 2 */
	penColor2,
	/** pen 0 stroke width */
	pen0StrokeWidth,
	/** pen 1 stroke width */
	pen1StrokeWidth,
	/** pen 2 stroke width */
	pen2StrokeWidth,
	/** pen0ColorList */
	pen0ColorList,
	/** pen1ColorList */
	pen1ColorList,
	/** pen2ColorList */
	pen2ColorList,
	/** backgroundColor */
	backgroundColor,
	/** branch color list */
	branchColorList,
	/** border color list */
	borderColorList,
	/** removed */
	removed;
}
