/*
 * Receives each XNode, one per call, during IPage.eachNode.
 */
package com.galvivel.app.mbpro.pdf.m;

public interface INodeCallbacker {
    void call(XNode node);
}
