/*
 * Holds a pen stroke-width step as an integer kept within 0..8, starting at 3, and lazily creates
 * a PenStrokeWidthUtils bound to itself that turns steps into widths.
 */
package com.galvivel.app.mbpro.config;

public class DefaultPenStrokeWidthModel implements IPenStrokeWidthModel {


    private static int DEFAULT_VALUE = 3;
    private static int MAX = 8;

    private PenStrokeWidthUtils penStrokeWidthUtils;
    private int value;


    /**
     * Picks the step whose width is nearest 6 and returns that step's width: step 4 gives about
     * 4.61 and step 5 about 8.04, and 6 is closer to 4.61 (difference 1.39 against 2.04), so the
     * result is about 4.61.
     */
    public static float createDefaultPenStrokeWidth() {
        DefaultPenStrokeWidthModel m = new DefaultPenStrokeWidthModel();
        PenStrokeWidthUtils u = m.getPenStrokeWidthUtils();
        int value = u.findValueFromStrokeWidth(6);
        float defaultStrokeWidth = u.getPenStrokeWidth(value);
        return defaultStrokeWidth;
    }

    public DefaultPenStrokeWidthModel() {
        this.value =  DEFAULT_VALUE;
    }

    @Override
    public int getMinValue() { return 0; }

    @Override
    public int getMaxValue() { return MAX; }

    @Override
    public int getValue() { return this.value; }

    @Override
    public void setValue(int v) {
        if (v < 0) {
            this.value = 0;
        } else if (v > getMaxValue()) {
            this.value = getMaxValue();
        } else{
            this.value = v;
        }
    }

    @Override
    public void reload() {
    }

    @Override
    public final PenStrokeWidthUtils getPenStrokeWidthUtils() {
        if (this.penStrokeWidthUtils == null) {
            this.penStrokeWidthUtils = new PenStrokeWidthUtils(this);
        }
        return this.penStrokeWidthUtils;
    }
}
