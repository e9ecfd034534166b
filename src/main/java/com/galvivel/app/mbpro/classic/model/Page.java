/*
 * Mutable page model implementing IPage and, through it, IXPage's label colour, pen colour and
 * contents accessors. A theme name is resolved through XThemeConfigFactory, and the resulting
 * config supplies the stored name, the three pen colours and the three pen colour lists. The
 * constructor applies the default theme, so a fresh Page already has its pen fields filled.
 * updateTime is stamped with the current time when the object is created.
 */
package com.galvivel.app.mbpro.classic.model;

import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XDefaultThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;

import java.util.Calendar;
import java.util.List;

public class Page implements IPage {
	
	/**
	 * Milliseconds since the epoch, read from the clock when the page is constructed;
	 * setUpdateTime replaces it.
	 */
	private long updateTime = Calendar.getInstance().getTimeInMillis();
	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	
	private String uuid;
	@Override
	public String getUuid() {
		return uuid;
	}
	@Override
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	private int backgroundColor;
	@Override
	public int getBackgroundColor() {
		return backgroundColor;
	}
	@Override
	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	
	private float canvasScale;
	@Override
	public float getCanvasScale() {
		return canvasScale;
	}
	@Override
	public void setCanvasScale(float canvasScale) {
		this.canvasScale = canvasScale;
	}
	
	
	private boolean useLabelColor;
	@Override
	public boolean isUseLabelColor() {
		return useLabelColor;
	}
	public void setUseLabelColor(boolean useLabelColor) {
		this.useLabelColor = useLabelColor;
	}
	
	private int labelColor;
	@Override
	public int getLabelColor() {
		return labelColor;
	}
	public void setLabelColor(int labelColor) {
		this.labelColor = labelColor;
	}
	
	/**
	 * Always returns an empty string for a page.
	 */
	@Override
	public String getContents() {
		return "";
	}

	
	// ThemeConfig
	
	private String _themeName;
	@Override
	public String getThemeName() {
		return _themeName;
	}
	
	/**
	 * Stores tc.getName() rather than the argument, so getThemeName reports the name of the config
	 * the factory resolved. Every pen colour and list is overwritten, which discards per-pen
	 * values set earlier; call the pen setters after choosing a theme.
	 */
	@Override
	public void setThemeName(String themeName) {
		final IRoThemeConfig tc = XThemeConfigFactory.createThemeConfig(themeName);
		this._themeName = tc.getName();
		
		this.pen0Color = tc.getPen0Color();
		this.pen1Color = tc.getPen1Color();
		this.pen2Color = tc.getPen2Color();
		this.pen0ColorList = tc.getPen0ColorList();
		this.pen1ColorList = tc.getPen1ColorList();
		this.pen2ColorList = tc.getPen2ColorList();
	}
	
	private int pen0Color;
	@Override
	public int getPen0Color() {
		return pen0Color;
	}
	public void setPen0Color(int pen0Color) {
		this.pen0Color = pen0Color;
	}
	
	private int pen1Color;
	@Override
	public int getPen1Color() {
		return pen1Color;
	}
	public void setPen1Color(int pen1Color) {
		this.pen1Color = pen1Color;
	}
	
	private int pen2Color;
	@Override
	public int getPen2Color() {
		return pen2Color;
	}
	public void setPen2Color(int pen2Color) {
		this.pen2Color = pen2Color;
	}
	
	private List<Integer> pen0ColorList;
	@Override
	public List<Integer> getPen0ColorList() {
		return pen0ColorList;
	}
	public void setPen0ColorList(List<Integer> pen0ColorList) {
		this.pen0ColorList = pen0ColorList;
	}
	
	private List<Integer> pen1ColorList;
	@Override
	public List<Integer> getPen1ColorList() {
		return pen1ColorList;
	}
	public void setPen1ColorList(List<Integer> pen1ColorList) {
		this.pen1ColorList = pen1ColorList;
	}
	
	private List<Integer> pen2ColorList;
	@Override
	public List<Integer> getPen2ColorList() {
		return pen2ColorList;
	}
	public void setPen2ColorList(List<Integer> pen2ColorList) {
		this.pen2ColorList = pen2ColorList;
	}
	
	/**
	 * The theme is applied first so that a new page already carries the default theme's pen
	 * colours and lists. labelColor starts at -1 while useLabelColor stays false.
	 */
	public Page(){
		setThemeName(XDefaultThemeConfig.NAME);
		labelColor = -1;
	}

	
}
