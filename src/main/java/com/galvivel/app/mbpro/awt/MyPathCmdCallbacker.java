/*
 * Callback receiving one MyPathCmd per call.
 */
package com.galvivel.app.mbpro.awt;

public interface MyPathCmdCallbacker {
    public void call(MyPathCmd cmd);
}
