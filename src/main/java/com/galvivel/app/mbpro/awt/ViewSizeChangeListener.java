/*
 * Callback taking the View whose size changed; DefaultCanvasMatrix reads its width and height.
 */
package com.galvivel.app.mbpro.awt;

import android.view.View;

public interface ViewSizeChangeListener {
    public void sizeChanged(View v);
}
