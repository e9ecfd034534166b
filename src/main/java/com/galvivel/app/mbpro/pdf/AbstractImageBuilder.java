/*
 * Base for building an image of a page's node tree. It resolves nodes and their parents by uuid
 * through the page, remembering each answer in a map. A node's visibility comes from walking its
 * ancestor chain and looking for collapsed nodes. It also supplies node anchor points and the
 * bounds of all nodes, and it streams group and stroke lookups from the page to callbacks. The
 * maps are never cleared.
 */
package com.galvivel.app.mbpro.pdf;

import android.graphics.PointF;

import com.galvivel.app.mbpro.pdf.m.IGroupCallbacker;
import com.galvivel.app.mbpro.pdf.m.INodeCallbacker;
import com.galvivel.app.mbpro.pdf.m.IPage;
import com.galvivel.app.mbpro.pdf.m.IStrokeCallbacker;
import com.galvivel.app.mbpro.pdf.m.MColor;
import com.galvivel.app.mbpro.pdf.m.MRect;
import com.galvivel.app.mbpro.pdf.m.XNode;
import com.galvivel.app.mbpro.pdf.m.XPointUtilsNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class AbstractImageBuilder implements IImageBuilder {

	/**
	 * Both maps are keyed by uuid and may store null, but a null read counts as a miss, so lookups
	 * that found nothing are repeated each time.
	 */
	private final Map<String, XNode> _parentNodeCache = new HashMap<String, XNode>();
	private final Map<String, XNode> _nodeCache = new HashMap<String, XNode>();

	
	private final IPage mPage;
	protected final MColor getBackgroundColor() {
		return mPage.getBackgroundColor();
	}
	protected final IPage getPage() {
		return mPage;
	}
	AbstractImageBuilder(IPage page) {
		mPage = page;
	}
	/**
	 * A new counting helper is built on every call; the count itself comes from
	 * BranchBuilderUtils.
	 */
	public int getAllChildCount(XNode node) {
		BranchBuilderUtils u = new BranchBuilderUtils(
				mPage);
		return u.getAllChildrenCount(node);
	}
	private boolean isAnyNodeCollapsed(List<XNode> list) {
		for(XNode n : list) {
			if(n.isCollapsed()) {
				return true ;
			}
		}
		return false;
	}
	/**
	 * Adds ancestors nearest first until the lookup returns null, which happens at a center node
	 * or when the parent uuid is unknown to the page.
	 */
	private void findParentRecur(List<XNode> list, XNode n) {
		XNode m = findParentNode(n);
		if(m != null) {
			list.add(m);
			findParentRecur(list, m);
		}
	}
	/**
	 * Only ancestors are checked, not the node itself, so with A, then B, then C and B collapsed,
	 * C is hidden while B stays visible.
	 */
	public boolean isVisible(XNode node) {
		List<XNode> list = new ArrayList<XNode>();
		findParentRecur(list, node);
		return !isAnyNodeCollapsed(list);
	}
	public static boolean isCenter(XNode node) {
		return node.isTypeCenter();
	}
	/**
	 * Example: x 10, y 20, width 100, height 40 gives a center of (60,40); the left point is
	 * (10,40) and the right point is (110,40).
	 */
	public static PointF getCenterPoint(XNode node) {
		float x = node.getX() + node.getWidth()/2f;
		float y = node.getY() + node.getHeight()/2f;
		return new PointF(x, y);
	}
	public static PointF getLeftPoint(XNode node) {
		float y = node.getY() + node.getHeight()/2f;
		return new PointF(node.getX(), y);
	}
	public static PointF getRightPoint(XNode node) {
		float y = node.getY() + node.getHeight()/2f;
		return new PointF(node.getX() + node.getWidth(), y);
	}
	public XNode findParentNode(XNode node) {
		String key = node.getUuid();
		XNode c = _parentNodeCache.get(key);
		if(c == null) {
			c = __findParentNode(node);
			_parentNodeCache.put(key, c);
		}
		return c;
	}
	private XNode __findParentNode(XNode node) {
		// Center nodes are roots, so their parent is null without consulting the page.
		if(node.isTypeCenter()) {
			return null ;
		} else {
			String uuid = node.getParentNodeUuid();
			return findNode(uuid);
		}
	}
	public XNode findNode(String uuid) {
		XNode c = _nodeCache.get(uuid);
		if(c == null) {
			c = __findNode(uuid);
			_nodeCache.put(uuid, c);
		}
		return c;
	}
	private XNode __findNode(String uuid) {
		return mPage.getNode(uuid);
	}
	public void findGroupList(XNode node, IGroupCallbacker callbacker) {
		mPage.findGroup(node.getUuid(), callbacker);
	}
	public void findStrokeList(XNode node, IStrokeCallbacker callbacker) {
		mPage.findStroke(node.getUuid(), callbacker);
	}
	
	public MRect calcBounds() {
		final List<XNode> nodeList2 = new ArrayList<XNode>();
		// Every node is gathered first because the edge helpers below take the whole list at once.
		mPage.eachNode(new INodeCallbacker(){
			@Override
			public void call(XNode node) {
				nodeList2.add(node);
			}});
		Float left = XPointUtilsNode.getLeft(nodeList2);
		Float top = XPointUtilsNode.getTop(nodeList2);
		Float right = XPointUtilsNode.getRight(nodeList2);
		Float bottom = XPointUtilsNode.getBottom(nodeList2);
		return new MRect(left, top, right, bottom);
	}
	
	public XNode getMainCenterNode() {
		return getPage().getMainCenterNode();
	}
}
