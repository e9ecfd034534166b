/*
 * Converts a classic JSON page into Node and Stroke objects for a callback, rescaling positions,
 * sizes, drawing points and stroke widths by fixed factors. proc stores the page and callback in
 * fields, asks ModelParserHelper for the node count, then walks the tree depth-first from the main
 * center node, reaching a node's children after its strokes.
 */
package com.galvivel.app.mbpro.classic;

import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.classic.model.IPage;
import com.galvivel.app.mbpro.classic.model.MPoint;
import com.galvivel.app.mbpro.classic.model.Node;
import com.galvivel.app.mbpro.classic.model.Stroke;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the classic node tree and passes each node, followed by its strokes, to the callback.
 */
class ModelParser {
	/**
	 * A shared factor in every conversion: canvas 3.0×0.68≈2.04, drawing 0.5×0.68=0.34, stroke
	 * width 2.5×0.68=1.7.
	 */
	private static float RATE = 0.68f;
	private static float CONVERT_CANVAS_SCALE = 3.0f * RATE;
	private static float CONVERT_DRAWING_SCALE = 0.5f * RATE;
	private static float CONVERT_STROKE_WIDTH_SCALE = 2.5f * RATE;

	private IPage page;
	private ICallback callback;
	private int nodeTotalCount;

	public ModelParser() {

	}

	private void recur(XNode xnode) {
		recur(xnode, null);
	}

	private void recur(XNode xnode, XNode parentXNode) {

		// Ties the node to the page's uuid, then gives it the classic node's own uuid.
		final Node node = Node.getInstance(page.getUuid());
		node.setUuid(xnode.getUuid());
		node.setBranchColor(xnode.getLineColor());

		node.setBorderColor(0xFF000000);
		node.setCanvasDx(0f);
		node.setCanvasDy(0f);

		if(parentXNode == null){
			node.setTypeMainCenter(true);
			// The root has no parent, so it records "0" as its parent uuid.
			node.setParentNodeUuid("0");
		}else{
			node.setTypeMainCenter(false);
			node.setParentNodeUuid(parentXNode.getUuid());
		}

		node.setCanvasScale(1f);

		// Example: a classic x of 100 becomes about 204.
		node.setX((float) xnode.getX() * CONVERT_CANVAS_SCALE);
		node.setY((float) xnode.getY() * CONVERT_CANVAS_SCALE);

		node.setWidth((float) xnode.getWidth() * CONVERT_CANVAS_SCALE);
		node.setHeight((float) xnode.getHeight() * CONVERT_CANVAS_SCALE);
		// Nodes are reported with the total so they advance progress; the strokes below pass -1.
		callback.call(nodeTotalCount, node);

		// convert drawing to strokeList
		final int color = xnode.getDrawingColor();
		final float strokeWidth = (float)xnode.getDrawingWidth() * CONVERT_STROKE_WIDTH_SCALE;

		// Strokes are emitted right after their node and before any child, so a parent always
		// comes before its children in the output.
		final List<Stroke> strokeList = createStrokeList(xnode.getDrawing(), node, color, strokeWidth);
		for(Stroke it : strokeList) {
			callback.call(-1, it);
		}

		for(XNode it : xnode.getSubNodeList()){
			recur(it, xnode);
		}
	}

	/**
	 * Joins consecutive segments into one stroke while each ends exactly where the next one
	 * starts. A stroke holds each segment's start point plus the last segment's end point, so
	 * (0,0)-(1,1), (1,1)-(2,2), (5,5)-(6,6) gives [(0,0),(1,1),(2,2)] and [(5,5),(6,6)] before
	 * scaling. No segments gives an empty list.
	 */
	public List<Stroke> createStrokeList(XDrawing xdrawing, Node node, int color, float strokeWidth){
		final List<Stroke> strokeList = new ArrayList<Stroke>();

		Stroke stroke = null;
		final int len = xdrawing.getLineList().size();

		for(int i=0;i<len;i++){
			if(stroke == null) {
				final List<MPoint> pointList = new ArrayList<MPoint>();
				stroke = Stroke.getInstance(node, color, strokeWidth, pointList);
				strokeList.add(stroke);
			}
			final XLine currentLine = xdrawing.getLineList().get(i);
			stroke.getPointList().add(fix(new MPoint(currentLine.getX0(), currentLine.getY0())));
			if( i< (len-1) ) {
				final XLine nextLine = xdrawing.getLineList().get(i+1);
				// Compared on the unscaled coordinates with exact equality.
				final boolean connected = (currentLine.getX1() == nextLine.getX0()) &&
					(currentLine.getY1() == nextLine.getY0());
				if(connected) {
				}else{
					stroke.getPointList().add(fix(new MPoint(currentLine.getX1(), currentLine.getY1())));
					// Clearing the stroke makes the next segment open a new one.
					stroke = null;
				}
			}else {
				stroke.getPointList().add(fix(new MPoint(currentLine.getX1(), currentLine.getY1())));
				stroke = null;
			}
		}
		return strokeList;
	}

	/**
	 * Returns a new point scaled by 0.34, so (100,50) becomes (34,17).
	 */
	public static MPoint fix(MPoint pt) {
		return new MPoint( (float)pt.x * CONVERT_DRAWING_SCALE, (float)pt.y * CONVERT_DRAWING_SCALE);
	}

	/**
	 * The file is read twice: once to count nodes for progress and once to emit data. A failure is
	 * rethrown unchecked; callbacks made before it stay emitted.
	 */
	public void proc(File input, IPage page, ICallback callback) {
		// Kept in fields because recur reads them for every node.
		this.page = page;
		this.callback = callback;

		// nodeTotalCount is used as the total for showing reading progress
		nodeTotalCount = new ModelParserHelper().getNodeTotalCount(input, page);

		try (final FileReader fr = new FileReader(input)) {
			final JsonObject jsonObj = JsonReadUtils.toJsonObject(fr);
			final XNodeData nodeData = new XNodeData();
			nodeData.setObj(JsonReadUtils.getJsonObject(jsonObj, "nodeData"));

			final XNode mainCenterNode = nodeData.getMainCenterNode();
			recur(mainCenterNode);

			fr.close();
		}catch(Exception e) {
			throw new RuntimeException(e);
		}
	}



}
