/*
 * Contract for an integer stroke-width step with bounds, a reload hook and a width converter.
 */
package com.galvivel.app.mbpro.config;

public interface IPenStrokeWidthModel {
    int getMinValue();
    int getMaxValue();
    int getValue();
    void setValue(int v);

    void reload();
    PenStrokeWidthUtils getPenStrokeWidthUtils();
}
