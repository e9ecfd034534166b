/*
 * Converts stroke-width steps in 0..the model's maximum into widths using exp(v/1.8)/2, and finds
 * the step whose width lies nearest a given width; the model's current value is never read here.
 */
package com.galvivel.app.mbpro.config;

public class PenStrokeWidthUtils {

    private IPenStrokeWidthModel penStrokeWidthModel;

    protected PenStrokeWidthUtils(IPenStrokeWidthModel penStrokeWidthModel) {
        this.penStrokeWidthModel = penStrokeWidthModel;
    }

    /**
     * In two passes, the first finds the smallest distance from any step's width to the target,
     * and the second returns the lowest step at that distance; the final 0 is reached only when
     * nothing matches, such as a NaN target or a maximum below 0.
     */
    public int findValueFromStrokeWidth(float strokeWidth) {
        int max = this.penStrokeWidthModel.getMaxValue();
        Float minimumDiff = null;
        for (int v = 0;  v < max + 1 ; v++) {
            float diff = Math.abs(getPenStrokeWidth(v) - strokeWidth);
            if (minimumDiff == null) {
                minimumDiff = diff;
            } else {
                minimumDiff = Math.min(minimumDiff, diff);
            }
        }
        for (int v = 0;  v < max + 1 ; v++) {
            float diff = Math.abs(getPenStrokeWidth(v) - strokeWidth);
            if (diff == minimumDiff) {
                return v;
            }
        }
        return 0;
    }

    public final float getPenStrokeWidth(int v) {
        // Steps outside 0..max are clamped before conversion, so -1 gives the width of step 0,
        // which is 0.5.
        int max = this.penStrokeWidthModel.getMaxValue();
        int value;
        if (v < 0) {
            value = 0;
        } else if (v > max) {
            value = max;
        } else {
            value = v;
        }
        float penStrokeWidth = conv2(value);
        return penStrokeWidth;
    }

    /**
     * Width grows exponentially with the step: step 0 gives 0.5, step 3 about 2.65 and step 8
     * about 42.6.
     */
    private static float conv2(int value) {
        return (float) (Math.exp(value / 1.8f) / 2.0);
    }

}
