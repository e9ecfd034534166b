/*
 * Builds the branch drawing for one node in the node editor's background map. It draws a
 * horizontal line across the node's middle plus a curve to its parent, then moves the whole path
 * so the node being edited sits at the device center.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.view.INodeCell;
import com.galvivel.app.mbpro.view.NodeCellNotFoundException;

public class BranchPathGenForNodeEditorBackgroundMap {

	/**
	 * Does nothing for a null node, a node without a parent or a hidden node. If a node cell
	 * lookup throws, the exception is swallowed and the path is left as it was.
	 */
	public static void buildPath(Path path, Matrix reuseMatrix, ICanvasMatrix cm, INodeCell curEditingNode, INodeCell node) {
		if (node != null) {
			try {
				INodeCell parent = node.getParentNodeCell();
				if (parent != null) {
					if (node.isVisible()) {
						
						buildPath(path, reuseMatrix, cm, 
								DummyNodeCell.getInstance(curEditingNode),
								DummyNodeCell.getInstance(node),
								DummyNodeCell.getInstance(parent));
					}
				}
			} catch (NodeCellNotFoundException e) {
			}
		}
	}
	
	private static void buildPath(Path path, Matrix reuseMatrix,
			ICanvasMatrix cm, 
			DummyNodeCell curEditingNode, DummyNodeCell node,
			DummyNodeCell _parent) {
		
		// ノードの中心線と親への線を作り、現在編集中のノードを基準に変換する
		if (!curEditingNode.isInvalid()) {
			if (!node.isInvalid()) {
				if (!_parent.isInvalid()) {
					StartAndStopPoints startAndStop = BranchUtilsCore101.createStartAndStopPoints(node, _parent);
					if (startAndStop != null) {
						
						{
							RectF r = node.getBounds();
							float centerY = (r.bottom + r.top) / 2;
							path.moveTo(r.left, centerY);
							path.lineTo(r.right, centerY);
						}
						BranchPathGenUtils.buildPath(
								path, 
								startAndStop.getStartPoint(), 
								startAndStop.getStopPoint());
						BranchPathGenForNodeEditorBackgroundMapUtils.buildMatrix(
								reuseMatrix,
								cm, 
								curEditingNode.getBounds(),
								node.getBounds());
						// Path.transform moves every segment already in the path, not just the
						// ones added here, so any earlier content is transformed too.
						path.transform(reuseMatrix);
					}
				}
			}
		}
	}
}
