/*
 * Public read-only theme type that combines IThemeConfig with the control-colour getters.
 */
package com.galvivel.app.mbpro.db.model.theme;

public interface IRoThemeConfig extends IThemeConfig, IControlColorThemeConfig {
}
