/*
 * Integer codes for the move, line and quadratic-curve path commands.
 */
package com.galvivel.app.mbpro.awt;

public interface MyPathCmdsConstants {
    public final static int PATH_CMD_MOVE_TO = 0;
    public final static int PATH_CMD_LINE_TO = 1;
    public final static int PATH_CMD_QUAD_TO = 2;

}
