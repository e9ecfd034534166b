/*
 * Renders a page's mind map onto an Android Canvas sized to the paper, then leaves writing the
 * result to the subclass's save. proc fits the map bounds into the paper with a Matrix and paints
 * the background. It then walks every node twice: the first pass draws branch lines and connection
 * curves, and the second draws center-node shapes and each node's handwritten strokes on top of
 * them. Progress is reported on every callback of both passes. All stroke and shape drawing reuses
 * one Path and two Paints held in fields, so drawing calls must not interleave. setCanvas must be
 * called before proc.
 */
package com.galvivel.app.mbpro.pdf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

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
import com.galvivel.app.mbpro.utils.StrokePathGenUtils;
import com.galvivel.app.mbpro.utils.TwoPointState;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseImageBuilder extends AbstractImageBuilder {
    /**
     * Shared comparator that sorts a node's groups by ascending priority before their strokes are
     * drawn.
     */
    private static GroupComparator GC = new GroupComparator();

    private final int width;
    private final int height;
    private final IProgressObserver mPob;
    protected int getWidth() {
        return width;
    }
    protected int getHeight() {
        return height;
    }

    /**
     * Decides which drawConnectionCurveNormalCase overload is used when the parent is not a center
     * node; the longer overload also receives the child and parent nodes.
     */
    private final boolean newBranchRenderRuleEnabled;

    public BaseImageBuilder(IPage page
            , PaperSize paperSize
            , IProgressObserver pob
            , boolean newBranchRenderRuleEnabled) {
        super(page);
        this.newBranchRenderRuleEnabled = newBranchRenderRuleEnabled;
        width = paperSize.getWidth();
        height = paperSize.getHeight();
        mPob = pob;
        // Both paints are configured once here; only color and stroke width are changed later,
        // before each draw call.
        reuseStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reuseStrokePaint.setStyle(Paint.Style.STROKE);
        reuseStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        reuseFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reuseFillPaint.setStyle(Paint.Style.FILL);
    }

    private final Paint reuseStrokePaint;
    private final Paint reuseFillPaint;

    /**
     * Canvas
     */
    private Canvas canvas;
    public Canvas getCanvas() {
        return canvas;
    }
    public void setCanvas(Canvas c) {
        canvas = c;
    }

    @Override
    public final void proc(File outputFile) throws IOException{
        // Without a canvas, proc returns at once: nothing is drawn, no progress is reported and
        // save is not called.
        if( canvas != null ){
            IPage page = getPage();

            // node number * 2
            // * 2 means that node is at least callbacked two times
            final ProgressCounter counter = new ProgressCounter(page.getNodeCount() * 2);

            final PaperSize paperSize = new PaperSize(width, height);

            final MRect mapBounds = this.calcBounds();
            // A zero-width or zero-height bound makes its scale Infinity in float arithmetic, so
            // Math.min falls back to the other axis.
            final float scale1 =
                    ((float)paperSize.getWidth()) / (mapBounds.right - mapBounds.left);
            final float scale2 =
                    ((float)paperSize.getHeight())/ (mapBounds.bottom - mapBounds.top);

            // The map is fit to the tighter axis and then shrunk by 0.9 to leave a margin.
            final float scale = Math.min(scale1, scale2)*0.9f;

            // The translation centres the scaled map on the paper. For example, with a paper of
            // 1000x800, bounds 500 wide and 200 high, and scale 1.8: dx = left - ((1000 - 900) /
            // 2) / 1.8, so fixX(left) = 50 and the map spans x 50 to 950. Vertically, fixY(top) =
            // (800 - 360) / 2 = 220.
            final Matrix matrix = new Matrix(
                    new Translation(
                            mapBounds.left
                                    -((paperSize.getWidth()-(mapBounds.right-mapBounds.left)*scale)/2)/scale
                            , mapBounds.top
                                    -((paperSize.getHeight()-(mapBounds.bottom - mapBounds.top)*scale)/2)/scale)
                    , scale);

            // The same color fills the paper, is passed to the branch builder, and fills the
            // center-node shapes.
            final MColor backgroundColor = getBackgroundColor();

            // draw background
            this.drawBackground(paperSize, backgroundColor);


            // branch
            final IBranchBuilder branchBuilder = new PngBranchBuilder(
                    canvas, matrix);

            // The first pass draws branches so that the center-node fills and strokes from the
            // second pass are painted over the branch ends.
            page.eachNode(new INodeCallbacker() {
                @Override
                public void call(XNode node) {
                    // Progress is counted before the visibility check, so hidden nodes still
                    // advance the counter.
                    counter.countUp();
                    mPob.callbackProgress(counter.getPercent());

                    if( isVisible(node) ) {
                        final XNode parentNode = findParentNode(node);
                        // A node with no parent found gets no branch at all.
                        if (parentNode != null) {
                            // The width grows with the number of descendants and is multiplied by
                            // the matrix scale, so it keeps its proportion to the fitted map.
                            final float width = BranchWidthUtils.calcLineStrokeWidth(
                                    getAllChildCount(node)) * matrix.getScale();
                            final MColor lineColor = MColorUtils.toMColor(node.getBranchColor());


                            // This is the straight line under the node, from its left point to its
                            // right point.
                            branchBuilder.drawLine(getLeftPoint(node),
                                    getRightPoint(node), width,
                                    lineColor,
                                    backgroundColor);

                            // A left-type node hangs off the parent's left side, so the curve ends
                            // at the node's right point. Otherwise the curve is mirrored and runs
                            // from the parent's right point to the node's left point.
                            final boolean isTypeLeft = NodeTypeResolver.isTypeLeft(parentNode, node);
                            if (isTypeLeft) {
                                // When the parent is a center node, the curve starts at its center
                                // point, whatever the rule flag says.
                                if (isCenter(parentNode)) {
                                    branchBuilder.drawConnectionCurveNormalCase(
                                            getCenterPoint(parentNode),
                                            getRightPoint(node),
                                            width, lineColor, backgroundColor);
                                } else {
                                    if (newBranchRenderRuleEnabled) {
                                        branchBuilder.drawConnectionCurveNormalCase(
                                                getLeftPoint(parentNode),
                                                getRightPoint(node),
                                                width, lineColor, backgroundColor,
                                                node, parentNode);
                                    } else {
                                        branchBuilder.drawConnectionCurveNormalCase(
                                                getLeftPoint(parentNode),
                                                getRightPoint(node),
                                                width, lineColor, backgroundColor);
                                    }
                                }
                            } else {
                                if (isCenter(parentNode)) {
                                    branchBuilder.drawConnectionCurveNormalCase(
                                            getCenterPoint(parentNode),
                                            getLeftPoint(node),
                                            width, lineColor, backgroundColor);
                                } else {
                                    if (newBranchRenderRuleEnabled) {
                                        branchBuilder.drawConnectionCurveNormalCase(
                                                getRightPoint(parentNode),
                                                getLeftPoint(node),
                                                width, lineColor, backgroundColor,
                                                node, parentNode);
                                    } else {
                                        branchBuilder.drawConnectionCurveNormalCase(
                                                getRightPoint(parentNode),
                                                getLeftPoint(node),
                                                width, lineColor, backgroundColor);
                                    }
                                }
                            }
                        }
                    }
                }
            });

            // Second pass: this runs only after every branch has been drawn, so the shapes and
            // strokes drawn here end up on top.
            page.eachNode(new INodeCallbacker() {
                @Override
                public void call(XNode node) {
                    counter.countUp();
                    mPob.callbackProgress(counter.getPercent());
                    if( isVisible(node) ) {

                        /**
                         * 中心ノードの場合のみ。
                         */
                        if (node.isTypeCenter()) {
                            // The center shape is filled with the background color, which hides
                            // the branch curves that start at its center point.
                            drawNode(node, matrix, backgroundColor);
                        }
                        // The drawings come after drawNode so that the strokes stay visible over
                        // the filled shape.
                        drawNodeDrawing(node, matrix);


                    }
                }
            });

            // Called once, after both passes have finished drawing.
            save(outputFile);
        }
    }

    private void drawBackground(PaperSize paperSize,
                                MColor colorBackground){
        // Paper pixel coordinates are used directly here, not mapped through the matrix.
        final Rect rect =
                new Rect(0
                        , 0
                        , paperSize.getWidth()
                        , paperSize.getHeight());
        reuseFillPaint.setColor(MColorUtils.toAndroidColor(colorBackground));
        canvas.drawRect(rect, reuseFillPaint);
    }

    /**
     * Each draw method resets this path before building a new shape.
     */
    private final Path reusePath = new Path();

    protected abstract void save(File outputFile);


    /**
     * Draws the node's groups in ascending priority, each with its nested subgroups first, and
     * then the node's own strokes. Later strokes paint over earlier ones.
     */
    public void drawNodeDrawing(XNode node, Matrix m){
        final List<XGroup> groupList = new ArrayList<XGroup>();
        findGroupList(node, new IGroupCallbacker() {
            @Override
            public void call(XGroup group) {
                groupList.add(group);
            }
        });
        Collections.sort(groupList, GC);

        for(XGroup group : groupList){
            (new DefaultStrokeCollector(getPage())).proc(group, new IStrokeCallbacker() {
                @Override
                public void call(XStroke stroke) {
                    drawStroke(node, stroke, m);
                }
            });
        }

        findStrokeList(node, new IStrokeCallbacker() {
            @Override
            public void call(XStroke stroke) {
                drawStroke(node, stroke, m);
            }
        });
    }


    /**
     * Chooses the shape by point count: 7 or more points give smoothed quadratic curves, 2 to 6
     * give straight segments, 1 gives a dot, and 0 draws nothing.
     */
    public void drawStroke(XNode node, XStroke stroke, Matrix m) {
        final List<PointF> ptList = stroke.getPointList();
        if( ptList.size() > 6 ){
            drawStrokeCasePointSizeIsSevenAndMore(node, stroke, m);
        }else if( ptList.size() > 1 ){
            drawStrokeCasePointSizeIsFromTwoToSix(node, stroke, m);
        }else if( ptList.size() == 1 ){
            drawStrokeCasePointSizeIsOne(node, stroke, m);
        }
    }

    private static void setupPaint(Paint paint, XStroke stroke, Matrix m){
        // The stored width is in map units, so it is scaled by the same factor as the coordinates.
        final float strokeWidth =
                stroke.getWidth()*m.getScale();
        final MColor drawingColor =
                MColorUtils.toMColor(stroke.getColor());
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(MColorUtils.toAndroidColor(drawingColor));
    }

    private void drawStrokeCasePointSizeIsOne(XNode node
            , XStroke stroke, Matrix m){
        reusePath.reset();
        // Stroke points are stored relative to the node's center; the center is added before
        // applying the matrix.
        final PointF centerPt = new PointF(
                node.getX()+node.getWidth()/2.0f
                , node.getY()+node.getHeight()/2.0f
        );

        final PointF firstPt = stroke.getPointList().get(0);
        reusePath.moveTo(m.fixX(firstPt.x+centerPt.x)
                , m.fixY(firstPt.y+centerPt.y));
        // The second point is offset by 0.1 so the path has a length; the round cap set in the
        // constructor then shows it as a dot one stroke-width wide.
        final PointF secondPt = new PointF(firstPt.x+0.1f,firstPt.y+0.1f);
        reusePath.lineTo(m.fixX(secondPt.x+centerPt.x)
                , m.fixY(secondPt.y+centerPt.y));

        setupPaint(reuseStrokePaint, stroke, m);
        canvas.drawPath(reusePath, reuseStrokePaint);
    }


    private void drawStrokeCasePointSizeIsFromTwoToSix(XNode node
            , XStroke stroke, Matrix m){
        reusePath.reset();
        final PointF centerPt = new PointF(node.getX()+node.getWidth()/2.0f
                , node.getY()+node.getHeight()/2.0f);
        final List<PointF> ptList = stroke.getPointList();
        final PointF firstPt = ptList.get(0);
        reusePath.moveTo(m.fixX(firstPt.x+centerPt.x)
                , m.fixY(firstPt.y+centerPt.y));
        final int len = ptList.size();
        for(int i=1; i<len; i++){
            final PointF pt = ptList.get(i);
            reusePath.lineTo(m.fixX(pt.x+centerPt.x)
                    , m.fixY(pt.y+centerPt.y));
        }
        setupPaint( reuseStrokePaint, stroke, m );
        canvas.drawPath(reusePath, reuseStrokePaint);
    }


    private void drawStrokeCasePointSizeIsSevenAndMore(XNode node
            , XStroke stroke, Matrix m){
        reusePath.reset();
        final PointF centerPt = new PointF(node.getX()+node.getWidth()/2.0f
                , node.getY()+node.getHeight()/2.0f);
        final List<PointF> ptList = stroke.getPointList();
        final PointF firstPt = ptList.get(0);
        reusePath.moveTo(m.fixX(firstPt.x+centerPt.x)
                , m.fixY(firstPt.y+centerPt.y));


        // Each middle point acts as a control point, and the curve ends at the midpoint to the
        // next point. With 7 points, i runs from 1 to 4, and points 5 and 6 are handled by the
        // final segment below.
        for(int i=1; i<ptList.size()-2; i++){
            final PointF pt0 = ptList.get(i);
            final PointF pt1 = ptList.get(i+1);
            // mid point
            final float xc = (pt0.x + pt1.x)/2;
            final float yc = (pt0.y + pt1.y)/2;

            // A pair whose state is SAME adds no curve, so that point is skipped.
            final TwoPointState state =
                    StrokePathGenUtils.valid(pt1, xc, yc, m.getScale());
            if( state != TwoPointState.SAME ){
                // p1
                final float pt0X = m.fixX(pt0.x+centerPt.x);
                final float pt0Y = m.fixY(pt0.y+centerPt.y);
                // p2
                final float pt1X = m.fixX(centerPt.x+xc);
                final float pt1Y = m.fixY(centerPt.y+yc);

                reusePath.quadTo(pt0X, pt0Y, pt1X, pt1Y);
            }
        }
        // The last segment ends exactly on the final point instead of a midpoint.
        final PointF pt0 = ptList.get(ptList.size()-2);
        final PointF pt1 = ptList.get(ptList.size()-1);

        final TwoPointState state =
                StrokePathGenUtils.valid(pt0,pt1, m.getScale());
        if( state != TwoPointState.SAME ){
            // p1
            final float pt0X = m.fixX(pt0.x+centerPt.x);
            final float pt0Y = m.fixY(pt0.y+centerPt.y);
            // p2
            final float pt1X = m.fixX(pt1.x+centerPt.x);
            final float pt1Y = m.fixY(pt1.y+centerPt.y);

            reusePath.quadTo(pt0X, pt0Y, pt1X, pt1Y);
        }



        setupPaint( reuseStrokePaint, stroke, m );
        canvas.drawPath(reusePath, reuseStrokePaint);
    }

    public void drawNode(XNode node
            , Matrix m, MColor backgroundColor){
        // The node rectangle is mapped to canvas coordinates; its corners are rounded with a
        // radius of half the mapped height.
        final float mLeft = m.fixX(node.getX());
        final float mTop = m.fixY(node.getY());
        final float mRight = m.fixX(node.getX() + node.getWidth());
        final float mBottom = m.fixY(node.getY() + node.getHeight());


        reusePath.reset();

        // For example, a mapped height of 40 gives round = 20 and p = 10, so each corner is a
        // cubic curve whose control points lie 10 in from the corner.
        final float round = (mBottom-mTop)/2;
        final float p = round/2;

        /**
         *  ..o..
         *  .   .
         *  o   o
         *  .   .
         *  ..o..
         */
        reusePath.moveTo(mLeft, mTop+round);
        reusePath.cubicTo(mLeft, mTop+p
                , mLeft+p, mTop
                , mLeft+round, mTop);

        reusePath.lineTo(mRight-round, mTop);
        reusePath.cubicTo(mRight-p, mTop
                , mRight, mTop+p
                , mRight, mTop+round);

        reusePath.lineTo(mRight, mBottom-round);
        reusePath.cubicTo(mRight, mBottom-p
                , mRight-p, mBottom
                , mRight-round, mBottom);

        reusePath.lineTo(mLeft+round, mBottom);
        reusePath.cubicTo(mLeft+p, mBottom
                , mLeft, mBottom-p
                , mLeft, mBottom-round);

        reusePath.lineTo(mLeft, mTop+round);

        // The shape is filled with the background color, not with a node color.
        reuseFillPaint.setColor(MColorUtils.toAndroidColor(backgroundColor));
        canvas.drawPath(reusePath, reuseFillPaint);
    }
}
