/*
 * Shifts raw MotionEvent coordinates by fixed integer offsets so touch positions can be corrected
 * before use. The offsets start at 0 and are set through the setters, and the fixed methods add
 * them to the primary pointer or to the pointer at an index.
 */
package com.galvivel.app.mbpro.controller;

import android.view.MotionEvent;

/**
 * View座標のキャリブレーション
 * 
 */
public class CalibrationManager {

    /**
     * 補正するX
     */
    private int calibrationDx;

    public final int getCalibrationDx() {
        return calibrationDx;
    }

    public final void setCalibrationDx(int calibrationDx) {
        this.calibrationDx = calibrationDx;
    }

    /**
     * 補正するY
     */
    private int calibrationDy;

    public final int getCalibrationDy() {
        return calibrationDy;
    }

    public final void setCalibrationDy(int calibrationDy) {
        this.calibrationDy = calibrationDy;
    }

    /**
     * Example: with calibrationDx of -3, a touch at x=100 yields 97.
     */
    public final float fixedX(MotionEvent e) {
        return e.getX() + calibrationDx;
    }

    public final float fixedY(MotionEvent e) {
        return e.getY() + calibrationDy;
    }

    public final float fixedX(MotionEvent e, final int index) {
        return e.getX(index) + calibrationDx;
    }

    public final float fixedY(MotionEvent e, final int index) {
        return e.getY(index) + calibrationDy;
    }
}
