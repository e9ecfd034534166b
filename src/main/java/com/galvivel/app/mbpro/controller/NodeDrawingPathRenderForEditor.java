/*
 * Draws map nodes around the node being edited, placing each one relative to that node, which sits
 * at the device center of the editor canvas. Each draw builds a matrix from the node offsets, the
 * object translation and the scale. The same matrix values serve both the on-screen test and the
 * drawing. A node that has no drawing paths yet gets them requested instead of drawn; the observer
 * passed in receives the result.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.painter.DrawingPath;
import com.galvivel.app.mbpro.painter.NodePathGeneratorTask2Observer;
import com.galvivel.app.mbpro.utils.MPaintResForMap;
import com.galvivel.app.mbpro.utils.MatrixUtils;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.INodeCell;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

class NodeDrawingPathRenderForEditor extends AbstractNodeDrawingPathRender {

    private final Matrix reuseMatrix;
    /**
     * Paint applied to every path; the editor sets a gray paint, and getPaint falls back to a
     * default stroke paint if none was set.
     */
    private Paint _paint;
    private final IBaseEditorViewController mNodeEditorViewController;

    public final void setPaint(Paint paint) {
        _paint = paint;
    }

    @Override
    public final Paint getPaint() {
        if (_paint == null) {
            _paint = MPaintResForMap.createDefaultStrokePaint();
        }
        return _paint;
    }

    NodeDrawingPathRenderForEditor(IBaseEditorViewController nodeEditorViewController,
                                   ICanvasMatrix cm,
                                   ScheduledExecutorService service) {
        this(nodeEditorViewController, nodeEditorViewController.getMainView(),
                cm, service);
    }

    private NodeDrawingPathRenderForEditor(
            IBaseEditorViewController nodeEditorViewController,
            BaseBoardView mainView,
            ICanvasMatrix cm, ScheduledExecutorService service) {
        super(mainView, cm, service);
        reuseMatrix = new Matrix();
        mNodeEditorViewController = nodeEditorViewController;
    }

    /**
     * False when no node is being edited; otherwise the node's bounds are tested after mapping
     * with the same values that drawing would use.
     */
    public final boolean contains(INodeCell nodeCell, ICanvasMatrix cm) {
        final INodeCell currentEditingNodeCell = mNodeEditorViewController.getNodeCell();
        if (currentEditingNodeCell == null) return false;

        float[] values = createV(currentEditingNodeCell, nodeCell, cm);
        return NodeDrawingPathRenderUtils.contains(
                values, nodeCell, getDeviceWindowRectF(nodeCell));
    }

    private static float[] createV(INodeCell currentEditingNodeCell, INodeCell nodeCell, ICanvasMatrix cm) {
        final float scale = cm.getScale();
        final PointF centerPt = cm.getDeviceCenterPoint();
        final ObjectTranslation ot = cm.getObjectTranslation();
        // The node's offset from the edited node, plus the object translation, is scaled and added
        // to the device center. Example: scale 2, center (500,400), edited node at (100,50), other
        // node at (130,60), zero translation gives dx = 500 + 30·2 = 560 and dy = 400 + 10·2 =
        // 420.
        final float dx = centerPt.x + (-currentEditingNodeCell.getX() + nodeCell.getX() + ot.dx) * scale;
        final float dy = centerPt.y + (-currentEditingNodeCell.getY() + nodeCell.getY() + ot.dy) * scale;
        float[] values = MatrixUtils.calcValues(scale, dx, dy);
        return values;
    }

    @Override
    public final void callWithoutCheckBounds(Canvas canvas, INodeCell nodeCell, NodePathGeneratorTask2Observer observer) {
        call(canvas, nodeCell, observer, false);
    }

    @Override
    public final void callWithCheckBounds(Canvas canvas, INodeCell nodeCell, NodePathGeneratorTask2Observer observer) {
        call(canvas, nodeCell, observer, true);
    }

    private void call(Canvas canvas, final INodeCell nodeCell,
                      NodePathGeneratorTask2Observer observer, boolean checkBounds) {


        final INodeCell currentEditingNodeCell = mNodeEditorViewController.getNodeCell();
        // Nothing is drawn while there is no node under edit.
        if (currentEditingNodeCell == null) return;

        final ICanvasMatrix cm = mNodeEditorViewController.getCanvasMatrix();

        final float[] values = createV(currentEditingNodeCell, nodeCell, cm);

        // skip nodes outside the device window
        if (checkBounds) {
            if (!NodeDrawingPathRenderUtils.contains(
                    values, nodeCell, getDeviceWindowRectF(nodeCell))) {
                return;
            }
        }

        final List<DrawingPath> drawingPathList
                = nodeCell.getDrawingPathList();
        // A missing list starts path generation with the observer, and nothing is drawn for this
        // node in this pass.
        if (drawingPathList == null) {
            createDrawingPathList(nodeCell, observer);
        } else {
            reuseMatrix.setValues(values);
            final Paint paint = getPaint();
            canvas.save();
            // setMatrix replaces the canvas matrix rather than adding to it. The save and restore
            // around it return the canvas to its previous matrix for later drawing.
            canvas.setMatrix(reuseMatrix);
            // drawing
            for (DrawingPath dPath : drawingPathList) {
                // Each path's width is set in virtual units, and the canvas matrix scales it along
                // with the path.
                paint.setStrokeWidth(dPath.getKey().getWidth());
                canvas.drawPath(dPath.getPath(), paint);
            }
            canvas.restore();
        }

    }
}
