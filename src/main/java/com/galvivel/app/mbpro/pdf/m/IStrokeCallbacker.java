/*
 * Receives each XStroke delivered by an IPage walk or search.
 */
package com.galvivel.app.mbpro.pdf.m;

public interface IStrokeCallbacker {
    void call(XStroke stroke);
}
