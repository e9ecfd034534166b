package com.galvivel.app.mbpro.db.model.theme;

/**
 * Theme config.
 *
 * <p>The default theme is the same as {@link XWhiteboardThemeConfig}.</p>
 *
 */
public class XDefaultThemeConfig extends XWhiteboardThemeConfig {
}
