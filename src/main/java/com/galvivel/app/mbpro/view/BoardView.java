/*
 * Concrete board view that creates its own DataSource from the context, keeps the screen on while
 * shown, and passes select mode and toolbar positions to the controllers.
 */
package com.galvivel.app.mbpro.view;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivel.app.mbpro.config.IToolbarsPositionConfig;
import com.galvivel.app.mbpro.db.DataSource;
import com.galvivel.app.mbpro.db.IDataSource;

public class BoardView extends BaseBoardView {
	@Override
	public final IDataSource getDataSource() {
		// The field is assigned only after the superclass constructor returns, so a call during
		// that constructor gets null.
		return dataSource;
	}

	private final IDataSource dataSource;

	/**
	 * NonSpenMode
	 */
	public final boolean isNonSpenMode() {
		// Reads and writes the node editor's select-mode flag.
		return getNodeEditorViewController().isSelectModeEnabled();
	}

	public final void setNonSpenMode(boolean b) {
		getNodeEditorViewController().setSelectModeEnabled(b);
	}

	public final boolean isMultipuleRootNodeEnabled() {
		return true;
	}

	public final void updateToolbarsPosition(
			IToolbarsPositionConfig toolbarsPositionConfig) {
		// Both controllers get the same configuration so toolbars match in map and node editor
		// modes.
		getMapViewController().updateToolbarsPosition(toolbarsPositionConfig);
		getNodeEditorViewController().updateToolbarsPosition(toolbarsPositionConfig);
	}

	public BoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setKeepScreenOn(true);

		dataSource = new DataSource(context);
	}

}
