package com.galvivel.app.mbstdfree;

/**
 * The theme settings for the current theme.
 */
public class CurrentThemeSettingsActivity extends AbstractThemeSettingsActivity {

	@Override
	protected String getMyClassName() {
		// Must equal the literal in createThemeConfigService so that edits go to
		// CurrentThemeConfigService.
		return "CurrentThemeSettingsActivity";
	}

	@Override
	protected boolean isCurrentThemeSettingsActivity() {
		// Pen default entries are disabled for the current theme.
		return true;
	}
}
