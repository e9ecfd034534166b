/*
 * Forwards each added stroke straight to the callback instead of storing it.
 */
package com.galvivel.app.mbpro.pdf;

import com.galvivel.app.mbpro.pdf.m.IStrokeCallbacker;
import com.galvivel.app.mbpro.pdf.m.XStroke;

/**
 * DefaultStrokeCollectorクラスでのみ利用される
 */
class DummyList {
    private final IStrokeCallbacker mOb;

    DummyList(IStrokeCallbacker ob) {
        mOb = ob;
    }

    /**
     *
     * @param s stroke
     */
    public final void add(XStroke s) {
        mOb.call(s);
    }

}
