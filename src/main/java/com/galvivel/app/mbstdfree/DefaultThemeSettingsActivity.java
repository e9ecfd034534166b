package com.galvivel.app.mbstdfree;

/**
 * The theme settings for the default theme.
 */
public class DefaultThemeSettingsActivity extends AbstractThemeSettingsActivity {
	
	@Override
	protected String getMyClassName() {
		// Any name other than the current one makes the dialogs use DefaultConfigService.
		return "DefaultThemeSettingsActivity";
	}

	@Override
	protected boolean isCurrentThemeSettingsActivity() {
		// Pen default entries stay editable for the default theme.
		return false;
	}
}
