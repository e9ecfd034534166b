package com.galvivel.app.mbpro.classic;

import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

public class FileData {
	private JsonObject obj;
	public JsonObject getObj() {
		return obj;
	}

	public void setObj(JsonObject obj) {
		this.obj = obj;
	}

	public float getCanvasScale(){
		return JsonReadUtils.getFloat(this.obj, "canvasScale");
	}

	/**
	 * The older app kept no background colour; it follows from the theme.
	 */
	public int getBackgroundColor(){
		return ThemeBackgroundResolver.getBackgroundColor(getThemeName());
	}

	public String getThemeName(){
		return JsonReadUtils.getString(this.obj, "themeName");
	}
}
