/*
 * Emits branch geometry for the PDF export as JavaScript statements printed to a writer, each
 * calling the mPDFWriter object that the script written by PdfBuilder declares. Points pass
 * through the shared Matrix's fixX and fixY before printing. Every shape is bracketed by raw q and
 * Q operators, so the line width and stroke colour set for one branch do not carry into the next.
 */
package com.galvivel.app.mbpro.pdf;

import android.graphics.PointF;

import com.galvivel.app.mbpro.pdf.m.MColor;
import com.galvivel.app.mbpro.pdf.m.XNode;

import java.io.PrintWriter;

public class PdfBranchBuilder implements IBranchBuilder {

	private final PrintWriter pw;
	private final Matrix m;

	public PdfBranchBuilder(final PrintWriter pw, final Matrix m) {
		this.pw = pw;
		this.m = m;
	}

	@Override
	public final void drawLine(PointF leftPt, PointF rightPt,
			float branchWidth, MColor branchColor, MColor backgroundColor) {
		float fromX = m.fixX(leftPt.x);
		float fromY = m.fixY(leftPt.y);
		float toX = m.fixX(rightPt.x);
		float toY = m.fixY(rightPt.y);
		pw.print("mPDFWriter.addRawContent(\"q\\n\");");
		pw.print("mPDFWriter.addRawContent(\"" + branchWidth + " w\\n\");");
		pw.print("mPDFWriter.addRawContent(\""
				+ branchColor.toRawPdfExpression(backgroundColor)
				+ " RG\\n\");");
		pw.print("mPDFWriter.moveTo( " + fromX + "," + fromY + " );");
		pw.print("mPDFWriter.lineTo(" + toX + "," + toY + ");");
		pw.print("mPDFWriter.closeAsStroke();");
		pw.print("mPDFWriter.addRawContent(\"Q\\n\");");
	}

	@Override
	public final void drawConnectionCurveNormalCase(PointF fromPt, PointF toPt,
			float branchWidth, MColor branchColor, MColor backgroundColor) {
		float fromX = m.fixX(fromPt.x);
		float fromY = m.fixY(fromPt.y);
		float toX = m.fixX(toPt.x);
		float toY = m.fixY(toPt.y);
		// Both control points sit at the unmapped horizontal midpoint, one level with the start
		// and one with the end, which gives a horizontal S-shaped ease; from (0,0) to (100,50)
		// they are (50,0) and (50,50).
		float ctrl1X = m.fixX((fromPt.x + toPt.x) / 2f);
		float ctrl1Y = m.fixY(fromPt.y);
		float ctrl2X = m.fixX((fromPt.x + toPt.x) / 2f);
		float ctrl2Y = m.fixY(toPt.y);
		pw.print("mPDFWriter.addRawContent(\"q\\n\");");
		pw.print("mPDFWriter.addRawContent(\"" + branchWidth + " w\\n\");");
		pw.print("mPDFWriter.addRawContent(\""
				+ branchColor.toRawPdfExpression(backgroundColor)
				+ " RG\\n\");");
		pw.print("mPDFWriter.moveTo( " + fromX + "," + fromY + " );");
		pw.print("mPDFWriter.curveTo( " + ctrl1X + "," + ctrl1Y + "," + ctrl2X
				+ "," + ctrl2Y + "," + toX + "," + toY + " );");
		pw.print("mPDFWriter.closeAsStroke();");
		pw.print("mPDFWriter.addRawContent(\"Q\\n\");");
	}

	@Override
	public final void drawConnectionCurveNormalCase(PointF fromPt, PointF toPt,
			float branchWidth, MColor branchColor, MColor backgroundColor,
			XNode child, XNode parent) {
		// The child and parent nodes are ignored here, so PDF output always uses the plain
		// two-control-point curve.
		drawConnectionCurveNormalCase(fromPt, toPt, branchWidth, branchColor, backgroundColor);
	}

}
