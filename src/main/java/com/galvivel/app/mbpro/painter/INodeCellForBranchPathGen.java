/*
 * Exposes a node's position and whether its type is left, center or right.
 */
package com.galvivel.app.mbpro.painter;

public interface INodeCellForBranchPathGen {
    float getX();
    float getY();
    boolean isTypeLeft();
    boolean isTypeCenter();
    boolean isTypeRight();
}
