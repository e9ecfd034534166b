/*
 * Callback that receives the drawing path state once a generation task has built it.
 */
package com.galvivel.app.mbpro.painter;

public interface NodePathGeneratorTask2Observer {
    void callback(DrawingPathGenerateState state);
}
