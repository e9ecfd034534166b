/*
 * Adapts one stored Page and its data source to IPage. Every query goes through mDs.getMainData()
 * and the database model loaders. Each loaded Node, Stroke or Group is wrapped in a new XNode,
 * XStroke or XGroup before it reaches the caller's callback. Page-wide stroke and group walks run
 * inside the node walk, so their items arrive node by node. Nothing is cached, and each call
 * reloads from the data source.
 */
package com.galvivel.app.mbpro.pdf.m;

import android.graphics.Color;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.NodeHelper;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.Stroke;

public class DefaultPage implements IPage {

    private final Page mPage;
    private final IDataSource mDs;

    public DefaultPage(IDataSource ds, Page page){
        mDs = ds;
        mPage = page;
    }

    @Override
    public int getNodeCount() {
        // Counts rows through the database model instead of walking nodes, so no XNode objects are
        // created.
        return Node.getRowCount(mDs.getMainData(), mPage);
    }

    @Override
    public MColor getBackgroundColor() {
        // The stored colour is an Android packed ARGB int, and Color.alpha/red/green/blue unpack
        // it into 0–255 channels. For example, 0x80FF0000 gives alpha 128, red 255, green 0 and
        // blue 0.
        final int c = mPage.getBackgroundColor();
        final int a = Color.alpha(c);
        final int r = Color.red(c);
        final int g = Color.green(c);
        final int b = Color.blue(c);
        return MColor.getInstance(a, r, g, b);
    }

    @Override
    public void eachNode(final INodeCallbacker callbacker) {
        NodeHelper.loadNodeList(mDs.getMainData(), mPage, new com.galvivel.app.mbpro.db.model.INodeCallbacker() {

            @Override
            public void call(Node node) {
                callbacker.call(XNode.getInstance(node));
            }
        });
    }

    @Override
    public void eachStroke(final IStrokeCallbacker callbacker) {
        // For each node of the page, that node's strokes are loaded and wrapped one by one. All
        // strokes of one node are delivered before those of the next.
        NodeHelper.loadNodeList(mDs.getMainData(), mPage, new com.galvivel.app.mbpro.db.model.INodeCallbacker() {

            @Override
            public void call(Node node) {
                Stroke.loadStrokeList(mDs.getMainData(), node, new com.galvivel.app.mbpro.db.model.IStrokeCallbacker() {
                    @Override
                    public void call(Stroke stroke) {
                        callbacker.call(XStroke.getInstance(stroke));
                    }
                });
            }
        });
    }

    @Override
    public void eachGroup(final IGroupCallbacker callbacker) {
        // Uses the same nesting as eachStroke. Unlike findGroup, groups inside other groups are
        // passed on too, since isInGroup is not checked here.
        NodeHelper.loadNodeList(mDs.getMainData(), mPage, new com.galvivel.app.mbpro.db.model.INodeCallbacker() {

            @Override
            public void call(Node node) {
                Group.loadGroupList(mDs.getMainData(), node, new com.galvivel.app.mbpro.db.model.IGroupCallbacker() {
                    @Override
                    public void call(Group group) {
                        callbacker.call(XGroup.getInstance(group));
                    }
                });
            }
        });
    }

    @Override
    public XNode getNode(String nodeUuid) {
        final Node node = Node.load(mDs.getMainData(), nodeUuid);
        // The page is not passed to Node.load, so the uuid is looked up across the main data, and
        // an unknown uuid gives null.
        return node==null ? null : XNode.getInstance(node);
    }

    @Override
    public XNode getMainCenterNode() {
        final Node node = Node.loadMainCenterNode(mDs.getMainData(), mPage);
        return node==null ? null : XNode.getInstance(node);
    }

    @Override
    public void findStroke(String nodeUuid, final IStrokeCallbacker callback) {
        final Node node = Node.load(mDs.getMainData(), nodeUuid);
        // An unknown node uuid ends the call without any callback.
        if(node!=null){
            Stroke.loadStrokeList(mDs.getMainData(), node, new com.galvivel.app.mbpro.db.model.IStrokeCallbacker() {
                @Override
                public void call(Stroke stroke) {
                    callback.call(XStroke.getInstance(stroke));
                }
            });
        }
    }

    @Override
    public void findGroup(String nodeUuid, final IGroupCallbacker callback) {
        final Node node = Node.load(mDs.getMainData(), nodeUuid);
        if(node!=null){
            Group.loadGroupList(mDs.getMainData(), node, new com.galvivel.app.mbpro.db.model.IGroupCallbacker() {
                @Override
                public void call(Group group) {
                    // Reports only groups that are not inside another group, so the caller gets
                    // the node's top-level groups and must descend with findGroupInTheGroup.
                    if(!group.isInGroup()){
                        callback.call(XGroup.getInstance(group));
                    }
                }
            });
        }
    }

    @Override
    public void findStrokeInTheGroup(String groupUuid, final IStrokeCallbacker callback) {
        // Loads by group uuid directly, and mPage plays no part in the query.
        Stroke.loadStrokeListInGroup(mDs.getMainData(), groupUuid, new com.galvivel.app.mbpro.db.model.IStrokeCallbacker() {
            @Override
            public void call(Stroke stroke) {
                callback.call(XStroke.getInstance(stroke));
            }
        });
    }

    @Override
    public void findGroupInTheGroup(String groupUuid, final IGroupCallbacker callback) {
        Group.loadGroupListInGroup(mDs.getMainData(), groupUuid, new com.galvivel.app.mbpro.db.model.IGroupCallbacker() {
            @Override
            public void call(Group group) {
                callback.call(XGroup.getInstance(group));
            }
        });
    }
}
