/*
 * Returns theme configurations: either the default, or the theme whose getName matches a given
 * string.
 */
package com.galvivel.app.mbpro.db.model.theme;

import java.util.ArrayList;
import java.util.List;

public class XThemeConfigFactory {
	public static IRoThemeConfig createThemeConfig(){
		return new XDefaultThemeConfig();
	}

	/**
	 * @return theme config. If config is not found, returns {@link XDefaultThemeConfig}
	 */
	public static IRoThemeConfig createThemeConfig(final String themeName){

		List<IRoThemeConfig> list = new ArrayList<IRoThemeConfig>();
		list.add(new XDefaultThemeConfig());
		list.add(new XWhiteboardThemeConfig());
		list.add(new XBlackboardThemeConfig());
		list.add(new XAutumnThemeConfig());
		list.add(new XBlackThemeConfig());

		// The first match wins. XDefaultThemeConfig inherits getName from XWhiteboardThemeConfig,
		// so "WHITEBOARD" returns the default instance. Matching is case-sensitive, and a null or
		// unknown name matches nothing and falls through to the default.
		for(IRoThemeConfig config : list){
			if(config.getName().equals(themeName)){
				return config;
			}
		}

		// default.
		final IRoThemeConfig defaultTheme = new XDefaultThemeConfig();
		return defaultTheme;
	}
}
