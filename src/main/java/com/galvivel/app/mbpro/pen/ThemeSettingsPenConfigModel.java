/*
 * Adapts a ThemeConfig to the IPenConfigModel interface. Pen colors, stroke widths and per-pen
 * color lists are read from the wrapped theme config on each call, so later changes to it show up.
 * A stroke width that is null or not positive is replaced by the default width. The stroke width
 * model, the page and the three pen color models are each built on first request and then cached.
 * Listeners are kept in a list and are notified in the order they were added when fireModelChanged
 * is called.
 */
package com.galvivel.app.mbpro.pen;

import com.galvivel.app.mbpro.config.DefaultPenStrokeWidthModel;
import com.galvivel.app.mbpro.config.IPenColorModel;
import com.galvivel.app.mbpro.config.IPenConfigModel;
import com.galvivel.app.mbpro.config.IPenStrokeWidthModel;
import com.galvivel.app.mbpro.config.PenConfigModelChangeListener;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.theme.ThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XDefaultThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;

import java.util.ArrayList;
import java.util.List;

public class ThemeSettingsPenConfigModel
		implements
		IPenConfigModel {

	private Page _page;
	/**
	 * Wrapped theme config; every color, width and color list comes from it.
	 */
	private ThemeConfig tc;

	private ThemeConfig getThemeConfig() {
		return this.tc;
	}

	public ThemeSettingsPenConfigModel(ThemeConfig tc) {
		this.tc=tc;
	}

	/*
	 * ========================================================================
	 * Change listeners
	 * ========================================================================
	 */

	private List<PenConfigModelChangeListener> listenerList = new ArrayList<PenConfigModelChangeListener>();

	/**
	 * The list keeps duplicates, so a listener added twice is notified twice.
	 */
	@Override
	public final void addChangeListener(final PenConfigModelChangeListener l) {
		this.listenerList.add(l);
	}

	@Override
	public final void fireModelChanged() {
		notifyChanged();
	}

	/**
	 * Calls each listener in the order it was added.
	 */
	private void notifyChanged() {
		for (PenConfigModelChangeListener l : this.listenerList) {
			l.valueChanged();
		}
	}

	/*
	 * ========================================================================
	 * Getters and Setters
	 * ========================================================================
	 */
	private IPenStrokeWidthModel _penStrokeWidthModel;

	@Override
	public final IPenStrokeWidthModel getPenStrokeWidthModel() {
		// Built on first call; each later call returns the same instance.
		if (this._penStrokeWidthModel == null) {
			this._penStrokeWidthModel = new DefaultPenStrokeWidthModel();
		}
		return this._penStrokeWidthModel;
	}

	@Override
	public void setPage(final Page page) {
	}

	@Override
	public final Page getPage() {
		// Built once, from a theme config created for the default theme name rather than from the
		// wrapped one, then cached.
		if (this._page == null) {
			final String themeName =XDefaultThemeConfig.  NAME;
			this._page = Page.getInstance(XThemeConfigFactory
					.createThemeConfig(themeName));
		}
		return this._page;
	}

	@Override
	public int getColor0() {
		return getThemeConfig().getPen0Color();
	}

	@Override
	public int getColor1() {
		return getThemeConfig().getPen1Color();
	}

	@Override
	public int getColor2() {
		return getThemeConfig().getPen2Color();
	}

	// ==================================
	// Stroke Width
	// ==================================

	private static float createDefaultPenStrokeWidth() {
		return DefaultPenStrokeWidthModel.createDefaultPenStrokeWidth();
	}

	// Falls back to the default width when the value is missing or not positive
	private static float fix(final Float penStrokeWidth) {
		// For example 3.0F is returned unchanged, while null, 0.0F or -1.0F all give the default
		// width.
		return (penStrokeWidth != null && penStrokeWidth.floatValue() > 0.0F) ? penStrokeWidth
				.floatValue()
				: createDefaultPenStrokeWidth();
	}

	@Override
	public float getStrokeWidth0() {
		return fix(getThemeConfig().getPen0StrokeWidth());
	}

	@Override
	public float getStrokeWidth1() {
		return fix(getThemeConfig().getPen1StrokeWidth());
	}

	@Override
	public float getStrokeWidth2() {
		return fix(getThemeConfig().getPen2StrokeWidth());
	}

	// ==================================
	// Color Model
	// ==================================

	private IPenColorModel _pen0ColorModel;
	/**
	 * Each pen's color model is cached here after its first request.
	 */
	private IPenColorModel _pen1ColorModel;
	private IPenColorModel _pen2ColorModel;

	@Override
	public final IPenColorModel getPen0ColorModel() {
		// Built on first request for pen 0 and reused after that.
		if (this._pen0ColorModel == null) {
			this._pen0ColorModel = new MyPenColorModel(getThemeConfig(),0);
		}
		return this._pen0ColorModel;
	}

	@Override
	public final IPenColorModel getPen1ColorModel() {
		if (this._pen1ColorModel == null) {
			this._pen1ColorModel = new MyPenColorModel(getThemeConfig(),1);
		}
		return this._pen1ColorModel;
	}

	@Override
	public final IPenColorModel getPen2ColorModel() {
		if (this._pen2ColorModel == null) {
			this._pen2ColorModel = new MyPenColorModel(getThemeConfig(),2);
		}
		return this._pen2ColorModel;
	}

	/**
	 * Returns one pen's color list, picked by pen index from the shared theme config.
	 */
	private static class MyPenColorModel
			implements
			IPenColorModel {

		private final ThemeConfig themeConfig;
		private final int penIndex;
		MyPenColorModel(final ThemeConfig themeConfig,final int penIndex) {
			this.themeConfig=themeConfig;
			this.penIndex = penIndex;
		}

		@Override
		public List<Integer> getColorSet() {
			// Reads the list on each call, so it follows changes to the theme config; an index
			// outside 0..2 gives pen 0's list.
			return (this.penIndex == 0) ? this.themeConfig.getPen0ColorList()
					: (this.penIndex == 1) ? this.themeConfig
							.getPen1ColorList()
							: (this.penIndex == 2) ? this.themeConfig
									.getPen2ColorList() : this.themeConfig
									.getPen0ColorList();
		}
	}

}
