/*
 * Single-node lookups return an XNode or null, while collections are pushed through callbacks:
 * page-wide, for one node's uuid, or for one group's uuid.
 */
package com.galvivel.app.mbpro.pdf.m;

/**
 * IPage gives access to the page's data (Group, Node, Stroke).
 */
public interface IPage {

    int getNodeCount();
    MColor getBackgroundColor();

    void eachNode(INodeCallbacker callbacker);
    void eachStroke(IStrokeCallbacker callbacker);
    void eachGroup(IGroupCallbacker callbacker);

    XNode getNode(String nodeUuid);
    XNode getMainCenterNode();

    void findStroke(String nodeUuid, IStrokeCallbacker callback);
    void findGroup(String nodeUuid, IGroupCallbacker callback);

    void findStrokeInTheGroup(String groupUuid, IStrokeCallbacker callback);
    void findGroupInTheGroup(String groupUuid, IGroupCallbacker callback);

}
