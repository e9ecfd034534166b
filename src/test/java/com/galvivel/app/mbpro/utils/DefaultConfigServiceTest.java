package com.galvivel.app.mbpro.utils;

import static org.junit.Assert.assertEquals;

import com.galvivel.app.mbpro.db.model.theme.ThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XAutumnThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultConfigServiceTest {
	@Test
	public void aThemesSettingsComeBackFromTheConfigFile() {
		final File configFile = new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.json");
		final ThemeConfig tc = ThemeConfig.getInstance(
				XThemeConfigFactory.createThemeConfig(XAutumnThemeConfig.NAME));
		tc.setBackgroundColor(0xFF123456);
		tc.setPen0Color(0xFF654321);
		new DefaultConfigService(configFile).putThemeConfig(tc);

		final ThemeConfig back = new DefaultConfigService(configFile).getThemeConfig(XAutumnThemeConfig.NAME);
		assertEquals(0xFF123456, back.getBackgroundColor());
		assertEquals(0xFF654321, back.getPen0Color());
	}
}
