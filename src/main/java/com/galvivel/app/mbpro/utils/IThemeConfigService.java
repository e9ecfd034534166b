package com.galvivel.app.mbpro.utils;

import com.galvivel.app.mbpro.db.model.theme.ThemeConfig;

/**
 * Stores and reads per-theme settings by theme name.
 */
public interface IThemeConfigService{
  void putThemeConfig(ThemeConfig tc);
  /**
   * returns default setting for if the names does not match
   */
  ThemeConfig getThemeConfig(String themeName);
  /*
   * restore the given theme to its default settings.
   */
  void restore(String themeName);
}
