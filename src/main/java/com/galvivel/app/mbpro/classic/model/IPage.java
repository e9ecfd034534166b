/*
 * Page-level properties layered on IXPage: modification time, uuid, background colour, theme name
 * and canvas scale. In Page, setThemeName also loads the theme's pen colours.
 */
package com.galvivel.app.mbpro.classic.model;

import com.galvivel.app.mbpro.db.model.IXPage;

public interface IPage extends IXPage{
	
	public long getUpdateTime();
	public void setUpdateTime(long time);
	
	public String getUuid();
	public void setUuid(String uuid);
	
	public int getBackgroundColor();
	public void setBackgroundColor(int value);
	
	public String getThemeName();
	public void setThemeName(String value);
	
	public float getCanvasScale();
	public void setCanvasScale(float canvasScale);
}
