/*
 * Collects all of a page's nodes once at construction and indexes the non-center ones by their
 * parent's UUID. This lets child lookups and descendant counts avoid rescanning the page. The
 * index is a snapshot: nodes added to the page later are not seen.
 */
package com.galvivel.app.mbpro.pdf;

import com.galvivel.app.mbpro.pdf.m.INodeCallbacker;
import com.galvivel.app.mbpro.pdf.m.IPage;
import com.galvivel.app.mbpro.pdf.m.XNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class BranchBuilderUtils {

    private final List<XNode> nodeList = new ArrayList<XNode>();
    /**
     * Maps a parent UUID to its children in page iteration order.
     */
    private final Map<String, List<XNode>> cache;

    BranchBuilderUtils(IPage page) {
        page.eachNode(new INodeCallbacker() {
            @Override
            public void call(XNode node) {
                nodeList.add(node);
            }
        });
        cache = new HashMap<String, List<XNode>>();
        createCache(nodeList, cache);
    }

    private static void createCache(List<XNode> nodeList, Map<String, List<XNode>> cache) {
        for (XNode node : nodeList) {
            // Center nodes are never indexed as anyone's child.
            if (!node.isTypeCenter()) {
                final String key = node.getParentNodeUuid();
                // A child list is created when the first child of a parent is met.
                if (cache.get(key) == null) {
                    final List<XNode> list = new ArrayList<XNode>();
                    list.add(node);
                    cache.put(key, list);
                } else {
                    cache.get(key).add(node);
                }
            }
        }
    }

    /**
     * @param node node
     * @return Whether the node is type main center or default center.
     */
    public static boolean isTypeCenter(XNode node) {
        return (node.isTypeMainCenter() || node.isTypeDefaultCenter());
    }

    /**
     *
     * @param node node
     * @return child count
     */
    public int getChildCount(XNode node) {
        final String key = node.getUuid();
        return (cache.get(key) == null) ? 0 : cache.get(key).size();
    }

    /**
     *
     * @param node node
     * @return child node list
     */
    public List<XNode> getChildNodeList(XNode node) {
        final String key = node.getUuid();
        // When children exist, the cached list itself is returned, so changes made by the caller
        // alter the index.
        return (cache.get(key) == null) ? new ArrayList<XNode>() : cache.get(key);
    }

    /**
     * recursive method
     * @param list list
     * @param node node
     */
    private void eachNodeRecur(List<XNode> list, XNode node) {
        // Depth-first preorder walk. This relies on parent links forming a tree; a cycle would
        // recurse without end.
        for (XNode child : getChildNodeList(node)) {
            list.add(child);
            eachNodeRecur(list, child);
        }
    }

    /**
     *
     * @param node node
     * @return all children count
     */
    public int getAllChildrenCount(XNode node) {
        // For example, a node with two children that each have one child yields 4.
        final List<XNode> list = new ArrayList<XNode>();
        eachNodeRecur(list, node);
        return list.size();
    }

}
