/*
 * Path subclass whose translate shifts every point in place by applying a translation Matrix
 * through Path.transform.
 */
package com.galvivel.app.mbpro.awt;

import android.graphics.Matrix;
import android.graphics.Path;

public class MyPath extends Path{
    public final void translate(float dx, float dy){
        final Matrix matrix = new Matrix();
        matrix.setTranslate(dx, dy);
        super.transform(matrix);
    }

    public final void forEach(MyPathCmdCallbacker callbacker){

    }

}
