/*
 * The bounds of a drawable cell, either as stored or shifted by a translation.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ObjectTranslation;

public interface ICell {
    public RectF getBounds();
    public RectF getBounds(ObjectTranslation ot);
}
