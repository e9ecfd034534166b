/*
 * Exposes the theme's border color list as the color set for IXxxColorModel; no selection is
 * tracked, so the setter keeps nothing and both selection getters return null.
 */
package com.galvivel.app.mbpro.pen;

import com.galvivel.app.mbpro.config.IXxxColorModel;
import com.galvivel.app.mbpro.db.model.theme.ThemeConfig;

import java.util.List;

public class BranchColorModel implements IXxxColorModel {

	private ThemeConfig themeConfig;

	public BranchColorModel(ThemeConfig themeConfig) {
		this.themeConfig = themeConfig;
	}

	@Override
	public List<Integer> getColorSet() {

		return themeConfig.getBorderColorList();
	}

	@Override
	public void setSelectedColor(Integer color) {
	}

	@Override
	public Integer getSelectedColor() {
		return null;
	}

	@Override
	public Integer getSelectedColorIndex() {
		return null;
	}
}
