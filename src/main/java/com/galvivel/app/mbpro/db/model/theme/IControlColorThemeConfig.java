/*
 * Package-private getters for control colours: node and group borders, the weak node border, the
 * selection stroke, handles and icon foregrounds.
 */
package com.galvivel.app.mbpro.db.model.theme;

interface IControlColorThemeConfig {

    public int getNodeBorderColor();

    public int getNodeBorderSelectedColor();

    public int getNodeBorderColorAsWeak();

    public int getGroupBorderColor();

    public int getGroupBorderSelectedColor();

    public int getSelectionStrokeColor();

    public int getHandleColor();

    public int getIconForegroundColor();

    public int getIconForegroundDisabledColor();

}
