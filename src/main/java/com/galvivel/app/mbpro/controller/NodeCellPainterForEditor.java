/*
 * Keeps the painter's theme config matching the view's current page. The config is applied once at
 * construction and again on each model-change event. A null page falls back to the theme config
 * the factory creates for an empty name.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.event.BoardViewModelChangeListener;
import com.galvivel.app.mbpro.view.BaseBoardView;

class NodeCellPainterForEditor extends NodeCellPainterCoreForEditor {

	NodeCellPainterForEditor(BaseBoardView mainView) {
		super(mainView);

		mainView.addModelChangeListener(new BoardViewModelChangeListener() {
			@Override
			public void modelChanged(Page page) {
				applyThemeConfig(page);
			}
		});
		applyThemeConfig(mainView.getPage());
	}

	private void applyThemeConfig(Page page) {
		if (page != null) {
			setThemeConfig(page.getThemeConfig());
		} else {
			setThemeConfig(XThemeConfigFactory.createThemeConfig(""));
		}
	}
}
