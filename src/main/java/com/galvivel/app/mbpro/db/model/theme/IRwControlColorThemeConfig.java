/*
 * Adds one setter for each control-colour getter, including the weak node border. Being
 * package-private, only code in this package can name this type.
 */
package com.galvivel.app.mbpro.db.model.theme;

interface IRwControlColorThemeConfig extends IControlColorThemeConfig {

    public void setNodeBorderColor(int color);

    public void setNodeBorderSelectedColor(int color);

    public void setNodeBorderColorAsWeak(int color);

    public void setGroupBorderColor(int color);

    public void setGroupBorderSelectedColor(int color);

    public void setSelectionStrokeColor(int color);

    public void setHandleColor(int color);

    public void setIconForegroundColor(int color);

    public void setIconForegroundDisabledColor(int color);

}
