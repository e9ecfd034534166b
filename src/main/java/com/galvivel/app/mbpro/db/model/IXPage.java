/*
 * Read-only view of a page's display settings: theme name, contents, uuid and update time, three
 * pens each with a current color and a color list, label and background colors, a label-color
 * switch and a canvas scale.
 */
package com.galvivel.app.mbpro.db.model;

import java.util.List;

public interface IXPage {
	
	public String getThemeName();
	public String getContents();
	public String getUuid();
	public long getUpdateTime();
	
	public int getPen0Color();
	public int getPen1Color();
	public int getPen2Color();
	
	public List<Integer> getPen0ColorList();
	public List<Integer> getPen1ColorList();
	public List<Integer> getPen2ColorList();
  
    public int getLabelColor();
    
    public boolean isUseLabelColor();
    
    public int getBackgroundColor();
    
    public float getCanvasScale();
}
