/*
 * Keeps a node's border type and packs the collapsed flag into its bit 0x80, so the flag is stored
 * and copied along with the border type.
 */
package com.galvivel.app.mbpro.db.model;

class NodeCollapsedCalcHelper {

    private int _borderType;

    public final void setBorderType(int borderType) {
        this._borderType = borderType;
    }

    public final int getBorderType() {
        return this._borderType;
    }

    // bit 0x80 of the border type holds the collapsed flag
    public boolean isCollapsed() {
        return (this._borderType & 0x80) == 0x80;
    }

    public void setCollapsed(boolean isCollapsed) {
        if (!isCollapsed) {
            // Clearing also drops the bits above 0x80, for example 0x185 becomes 0x05.
            this._borderType &= 0x7F;
        } else {
            this._borderType |= 0x80;
        }
    }
}
