/*
 * Contract for toolbar icon size, stroke and border widths, colours, padding and spacing.
 */
package com.galvivel.app.mbpro.config;

public interface IToolbarConfig {
    int getIconWidth();
    float getIconStrokeWidth();
    float getIconBorderWidth();
    int getIconColor();
    int getDisabledIconColor();
    int getIconPadding();
    int getIconSpacerWidth();
}
