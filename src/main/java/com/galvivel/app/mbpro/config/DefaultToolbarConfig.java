/*
 * Supplies fixed toolbar icon values: width 36, padding 16, spacer 4, stroke width 2.3, border
 * width 1.0, gray icons and light gray for disabled icons.
 */
package com.galvivel.app.mbpro.config;

import android.graphics.Color;

public class DefaultToolbarConfig implements IToolbarConfig {

    @Override
    public int getIconWidth() { return 36; }

    @Override
    public float getIconStrokeWidth() { return 2.3f; }

    @Override
    public float getIconBorderWidth() { return 1.0f; }

    @Override
    public int getIconColor() {
        return Color.GRAY;
    }

    @Override
    public int getDisabledIconColor() {
        return Color.LTGRAY;
    }

    @Override
    public int getIconPadding() { return 16; }

    @Override
    public int getIconSpacerWidth() { return 4; }
}
