package com.galvivel.app.mbpro.pdf.m;

class NodeCollapsedCalcHelper {

    // bit 0x80 of the border type marks a collapsed node
    static boolean isCollapsed(int borderType){
        // 128 equals 0x80, so all other bits are ignored.
        return (borderType & 0x80) == 128;
    }

}
