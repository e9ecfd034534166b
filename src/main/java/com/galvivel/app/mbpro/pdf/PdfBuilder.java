/*
 * Writes an HTML page whose script, run on load, builds a one-page PDF with XPDF.PDFWriter from
 * the xpdf.js asset and passes the result string to callbackTarget.call. proc fits the page bounds
 * onto the paper with a Matrix and fills the background. It then walks the nodes twice: the first
 * pass draws branches through a PdfBranchBuilder, and the second draws centre-node shapes and
 * stroke drawings so they land on top. Every piece goes to one PrintWriter and relies on the
 * mPDFWriter variable the script declares first.
 */
package com.galvivel.app.mbpro.pdf;

import android.graphics.PointF;

import com.galvivel.app.mbpro.io.IProgressObserver;
import com.galvivel.app.mbpro.pdf.m.IGroupCallbacker;
import com.galvivel.app.mbpro.pdf.m.INodeCallbacker;
import com.galvivel.app.mbpro.pdf.m.IPage;
import com.galvivel.app.mbpro.pdf.m.IStrokeCallbacker;
import com.galvivel.app.mbpro.pdf.m.MColor;
import com.galvivel.app.mbpro.pdf.m.MRect;
import com.galvivel.app.mbpro.pdf.m.XGroup;
import com.galvivel.app.mbpro.pdf.m.XNode;
import com.galvivel.app.mbpro.pdf.m.XStroke;
import com.galvivel.app.mbpro.pdf.utils.MColorUtils;
import com.galvivel.app.mbpro.pdf.utils.NodeTypeResolver;
import com.galvivel.app.mbpro.utils.BranchWidthUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PdfBuilder extends AbstractImageBuilder {

	/**
	 * Receives a percentage after every node visit in both passes.
	 */
	private final IProgressObserver mPob;

	public PdfBuilder(final IPage page, final IProgressObserver pob) {
		super(page);
		mPob = pob;
	}

	@Override
	public final void proc(final File outputHtmlFile) throws IOException {
		// Both passes visit every node, so the total is twice the node count and reaches 100
		// percent only when the second pass ends.
		final ProgressCounter counter = new ProgressCounter(
				getPage().getNodeCount() * 2);
		final PaperSize paperSize = PaperSize.getInstanceForPdf();
		final Matrix m;
		{
			// Scale is the smaller of the two axis fits, shrunk to 90 percent for a margin; for
			// paper 600x800 and bounds 1200x400, scaleX is 0.5, scaleY is 2, and scale is 0.45.
			final MRect bounds = calcBounds();
			float scaleX = paperSize.getWidth() / (bounds.right - bounds.left);
			float scaleY = paperSize.getHeight()
					/ (bounds.bottom - bounds.top);
			final float SPACE_RATE = 0.90f;
			final float scale = Math.min(scaleX, scaleY) * SPACE_RATE;
			float dx = bounds.left;
			float dy = bounds.top;
			// The offset starts at the bounds' top-left and moves back by half the unused paper,
			// divided by scale to stay in unscaled units; in that example dx is left minus 60 / 2
			// / 0.45, about 66.7, and dy is top minus 620 / 2 / 0.45, about 688.9.
			dx -= (paperSize.getWidth() - (bounds.right - bounds.left) * scale)
					/ 2f / scale;
			dy -= (paperSize.getHeight() - (bounds.bottom - bounds.top) * scale)
					/ 2f / scale;
			m = new Matrix(new Translation(dx, dy), scale);
		}
		final PrintWriter pw = new PrintWriter(new FileOutputStream(
				outputHtmlFile));
		pw.print("<!DOCTYPE html>");
		pw.print("<html>");
		pw.print("<head>");
		pw.print("<base href=\"file:///android_asset/\" />");
		pw.print("<script type=\"text/javascript\" src=\"xpdf.js\"></script>");
		pw.print("<script type=\"text/javascript\">");
		pw.print("var process1 = function(){");
		pw.print("var mPDFWriter = new XPDF.PDFWriter("
				+ paperSize.getWidth() + "," + paperSize.getHeight() + ");");
		// Black stroke and round line caps (1 J) are the defaults for everything that follows.
		pw.print("mPDFWriter.addRawContent(\"0 0 0 RG\\n\");");
		pw.print("mPDFWriter.addRawContent(\"1 J\\n\");");
		// This q pairs with the Q printed after both node passes; the cm below flips the y axis
		// and shifts by the paper height, so later coordinates grow downward from the top-left
		// corner.
		pw.print("mPDFWriter.addRawContent(\"q\\n\");");
		String pdfcmd = "1 0 0 -1 0 " + paperSize.getHeight() + " cm\\n";
		pw.print("mPDFWriter.addRawContent(\"" + pdfcmd + "\");");
		drawBackground(pw, paperSize, getBackgroundColor());

		final IBranchBuilder branchBuilder = new PdfBranchBuilder(pw, m);
		getPage().eachNode(new INodeCallbacker() {
			@Override
			public void call(XNode node) {
				// Progress advances for every node, visible or not.
				counter.countUp();
				mPob.callbackProgress(counter.getPercent());
				if (isVisible(node)) {
					XNode parent = findParentNode(node);
					if (parent != null) {
						// The width from the node's getAllChildCount is multiplied by the matrix
						// scale so it scales with the rest of the drawing.
						float branchWidth = BranchWidthUtils
								.calcLineStrokeWidth(getAllChildCount(node))
								* m.getScale();
						MColor branchColor = MColorUtils.toMColor(node.getBranchColor());
						// The straight segment spans the node's own left and right points; the
						// curve below joins it to the parent.
						branchBuilder.drawLine(getLeftPoint(node),
								getRightPoint(node), branchWidth, branchColor,
								getBackgroundColor());

						final MColor backgroundColor = getBackgroundColor();

						// Nodes on the parent's left connect at their right end, others at their
						// left end; the curve starts at the parent's centre point for a centre
						// parent, otherwise at the parent's side facing the child.
						if (NodeTypeResolver.isTypeLeft(parent, node)) {
							if (isCenter(parent)) {
								branchBuilder
										.drawConnectionCurveNormalCase(
												getCenterPoint(parent),
												getRightPoint(node),
												branchWidth, branchColor,
												backgroundColor);
							} else {
								branchBuilder
										.drawConnectionCurveNormalCase(
												getLeftPoint(parent),
												getRightPoint(node),
												branchWidth, branchColor,
												backgroundColor);
							}
						} else {
							if (isCenter(parent)) {
								branchBuilder
										.drawConnectionCurveNormalCase(
												getCenterPoint(parent),
												getLeftPoint(node), branchWidth,
												branchColor, backgroundColor);
							} else {
								branchBuilder
										.drawConnectionCurveNormalCase(
												getRightPoint(parent),
												getLeftPoint(node), branchWidth,
												branchColor, backgroundColor);
							}

						}
					}
				}
			}
		});

		// This pass runs after every branch is printed, so node shapes and strokes paint over
		// branch ends.
		getPage().eachNode(new INodeCallbacker() {
			@Override
			public void call(XNode node) {
				counter.countUp();
				mPob.callbackProgress(counter.getPercent());
				if (isVisible(node)) {
					// Only centre nodes get a filled outline; other visible nodes contribute just
					// their strokes.
					if (node.isTypeCenter()) {
						drawNode(pw, node, m, getBackgroundColor());
					}
					drawNodeDrawing(pw, node, m);
				}
			}
		});

		// Closes the q opened before the flip; the script then returns the PDF string, and
		// process, triggered by the body's onLoad, hands it to callbackTarget.
		pw.print("mPDFWriter.addRawContent(\"Q\\n\");");
		pw.print("return mPDFWriter.asString();");
		pw.print("};");
		pw.print("var process = function(){ callbackTarget.call(process1()); };");
		pw.print("</script>");
		pw.print("</head>");
		pw.print("<body onLoad=\"process();\">");
		pw.print("</body>");
		pw.print("</html>");
		pw.close();
	}

	/**
	 * Fills the whole paper rectangle inside its own q/Q, using the lowercase rg fill colour
	 * rather than the stroke colour RG.
	 */
	private void drawBackground(final PrintWriter pw,
			final PaperSize paperSize, final MColor background) {
		pw.print("mPDFWriter.addRawContent(\"q\\n\");");
		pw.print("mPDFWriter.addRawContent(\""
				+ background.toRawPdfExpression() + " rg\\n\");");
		pw.print("mPDFWriter.moveTo( 0,0 );");
		pw.print("mPDFWriter.lineTo( " + paperSize.getWidth() + ",0 );");
		pw.print("mPDFWriter.lineTo( " + paperSize.getWidth() + ","
				+ paperSize.getHeight() + " );");
		pw.print("mPDFWriter.lineTo( 0," + paperSize.getHeight() + " );");
		pw.print("mPDFWriter.lineTo( 0,0 );");
		pw.print("mPDFWriter.closeAsFill();");
		pw.print("mPDFWriter.addRawContent(\"Q\\n\");");
	}

	/**
	 * Groups are sorted first and their strokes are gathered by a fresh DefaultStrokeCollector per
	 * group. The node's own strokes from findStrokeList come last, so they sit on top.
	 */
	public void drawNodeDrawing(final PrintWriter pw, final XNode node,
			final Matrix m) {
		{
			final List<XGroup> groupList = new ArrayList<XGroup>();
			findGroupList(node, new IGroupCallbacker() {
				@Override
				public void call(XGroup group) {
					groupList.add(group);
				}
			});
			Collections.sort(groupList, GC);

			for (XGroup group : groupList) {
				new DefaultStrokeCollector(getPage()).proc(group,
						new IStrokeCallbacker() {
							@Override
							public void call(XStroke stroke) {
								drawStroke(pw, node, stroke, m);
							}
						});
			}
		}

		findStrokeList(node, new IStrokeCallbacker() {
			@Override
			public void call(XStroke drawing) {
				drawStroke(pw, node, drawing, m);
			}
		});

	}

	/**
	 * Stroke points are offsets from the node's centre, which topLeft holds despite its name;
	 * fewer than two points draw nothing, and exactly two draw a straight segment.
	 */
	public void drawStroke(final PrintWriter pw, final XNode node,
			XStroke drawing, final Matrix m) {
		final PointF topLeft = new PointF(node.getX() + node.getWidth() / 2f,
				node.getY() + node.getHeight() / 2f);

		// drawing line

		List<PointF> pts = drawing.getPointList();
		if (pts.size() > 1) {
			pw.print("mPDFWriter.addRawContent(\"q\\n\");");
			final float width = drawing.getWidth() * m.getScale();
			pw.print("mPDFWriter.addRawContent(\"" + width + " w\\n\");");

			MColor drawingColor = MColorUtils.toMColor(drawing.getColor());

			pw.print("mPDFWriter.addRawContent(\""
					+ drawingColor.toRawPdfExpression() + " RG\\n\");");
			if (pts.size() == 2) {
				PointF a;
				a = pts.get(0);
				pw.print("mPDFWriter.moveTo( "
						+ X.fx(
								m.fixX(a.x + topLeft.x),
								m.fixY(a.y + topLeft.y)) + " );");
				a = pts.get(1);
				pw.print("mPDFWriter.lineTo( "
						+ X.fx(
								m.fixX(a.x + topLeft.x),
								m.fixY(a.y + topLeft.y)) + " );");
			}
			// Each point except the last two serves as a quadratic control point ending at the
			// midpoint toward the next point, and the final curve uses the second-to-last point as
			// control and ends on the last; for p0..p3 the controls are p0, p1, p2 ending at
			// mid(p0,p1), mid(p1,p2) and p3.
			if (pts.size() > 2) {
				{
					PointF a = pts.get(0);
					pw.print("mPDFWriter.moveTo( "
							+ X.fx(
									m.fixX(a.x + topLeft.x),
									m.fixY(a.y + topLeft.y)) + " );");
				}
				{
					for (int i = 0; i < pts.size() - 2; i++) {
						final PointF cx0 = pts.get(i);
						final PointF cx1 = pts.get(i + 1);
						final float midX = (cx0.x + cx1.x) / 2f;
						final float midY = (cx0.y + cx1.y) / 2f;
						pw.print("mPDFWriter.quadraticCurveTo( "
								+ X.fx(
										m.fixX(cx0.x + topLeft.x),
										m.fixY(cx0.y + topLeft.y),
										m.fixX(topLeft.x + midX),
										m.fixY(topLeft.y + midY)) + " );");
					}
					final PointF a = pts.get(pts.size() - 2);
					final PointF b = pts.get(pts.size() - 1);
					pw.print("mPDFWriter.quadraticCurveTo( "
							+ X.fx(
									m.fixX(a.x + topLeft.x),
									m.fixY(a.y + topLeft.y),
									m.fixX(b.x + topLeft.x),
									m.fixY(b.y + topLeft.y)) + " );");
				}
			}
			pw.print("mPDFWriter.closeAsStroke();");
			pw.print("mPDFWriter.addRawContent(\"Q\\n\");");
		}
	}

	/**
	 * Fills a rounded outline over the node's box in the background colour, covering branch ends
	 * beneath it. Each corner spans len, half the box height, with Bezier controls cornerCutLen
	 * from the corner; a 40-high box gives len 20 and cornerCutLen 10.
	 */
	public static void drawNode(final PrintWriter pw, final XNode node,
			final Matrix m, MColor backgroundColor) {
		pw.print("mPDFWriter.addRawContent(\"q\\n\");");
		pw.print("mPDFWriter.addRawContent(\""
				+ backgroundColor.toRawPdfExpression() + " rg\\n\");");
		final float x0 = m.fixX(node.getX());
		final float y0 = m.fixY(node.getY());
		final float x3 = m.fixX(node.getX() + node.getWidth());
		final float y3 = m.fixY(node.getY() + node.getHeight());
		final float len = (y3 - y0) / 2f;
		final float cornerCutLen = len / 2f;
		pw.print("mPDFWriter.moveTo(  "
				+ X.fx(x0, y0 + len) + " );");
		pw.print("mPDFWriter.curveTo( "
				+ X.fx(x0, y0 + cornerCutLen, x0 + cornerCutLen,
						y0, x0 + len, y0) + " );");
		pw.print("mPDFWriter.lineTo(  "
				+ X.fx(x3 - len, y0) + " );");
		pw.print("mPDFWriter.curveTo( "
				+ X.fx(x3
						- cornerCutLen, y0, x3, y0
						+ cornerCutLen, x3, y0 + len) + " );");
		pw.print("mPDFWriter.lineTo(  "
				+ X.fx(x3, y3 - len) + " );");
		pw.print("mPDFWriter.curveTo( "
				+ X.fx(x3, y3
						- cornerCutLen, x3
						- cornerCutLen, y3, x3 - len, y3) + " );");
		pw.print("mPDFWriter.lineTo(  "
				+ X.fx(x0 + len, y3) + " );");
		pw.print("mPDFWriter.curveTo( "
				+ X.fx(x0 + cornerCutLen, y3, x0, y3
						- cornerCutLen, x0, y3 - len) + " );");
		pw.print("mPDFWriter.lineTo(  "
				+ X.fx(x0, y0 + len) + " );");
		pw.print("mPDFWriter.closeAsFill();");
		pw.print("mPDFWriter.addRawContent(\"Q\\n\");");

	}

	/**
	 * Strokes the node's plain rectangle with a 1.0-wide line in black, resolved against gray
	 * through toRawPdfExpression.
	 */
	public static void drawNodeAsDebug(final PrintWriter pw, final XNode node,
			final Matrix m) {
		pw.print("mPDFWriter.addRawContent(\"q\\n\");");
		MColor background = MColor.GRAY;
		MColor fgColor = MColor.BLACK;
		pw.print("mPDFWriter.addRawContent(\""
				+ fgColor.toRawPdfExpression(background) + " RG\\n\");");
		pw.print("mPDFWriter.addRawContent(\"1.0 w\\n\");");
		final float x0 = m.fixX(node.getX());
		final float y0 = m.fixY(node.getY());
		final float x3 = m.fixX(node.getX() + node.getWidth());
		final float y3 = m.fixY(node.getY() + node.getHeight());
		pw.print("mPDFWriter.moveTo(  " + x0 + "," + y0 + " );");
		pw.print("mPDFWriter.lineTo(  " + x3 + "," + y0 + " );");
		pw.print("mPDFWriter.lineTo(  " + x3 + "," + y3 + " );");
		pw.print("mPDFWriter.lineTo(  " + x0 + "," + y3 + " );");
		pw.print("mPDFWriter.lineTo(  " + x0 + "," + y0 + " );");
		pw.print("mPDFWriter.closeAsStroke();");
		pw.print("mPDFWriter.addRawContent(\"Q\\n\");");

	}

	private static GroupComparator GC = new GroupComparator();

}
