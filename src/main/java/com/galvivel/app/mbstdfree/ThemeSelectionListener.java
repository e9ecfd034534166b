/*
 * Callback that receives the uuid string of a selected theme.
 */
package com.galvivel.app.mbstdfree;

public interface ThemeSelectionListener {
	void themeSelected(String themeUuid);
}
