/*
 * Receives each XGroup delivered by an IPage walk or search.
 */
package com.galvivel.app.mbpro.pdf.m;

public interface IGroupCallbacker {
    void call(XGroup group);
}
