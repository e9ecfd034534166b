/*
 * Callback run whenever a pen configuration model reports a change.
 */
package com.galvivel.app.mbpro.config;

public interface PenConfigModelChangeListener {
    void valueChanged();
}
