/*
 * Paints the node under edit when it is a center node: a filled oval in the theme's background
 * color with a dashed border. The oval is built in virtual coordinates and mapped to device pixels
 * through a matrix taken from the editor's canvas matrix. The theme config sets both paint colors
 * and can be replaced while the painter is in use.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.painter.CellOvalPathUtils;
import com.galvivel.app.mbpro.painter.INodeCellCorePainterForEditor;
import com.galvivel.app.mbpro.painter.MRes;
import com.galvivel.app.mbpro.utils.MPaintResForMap;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.INodeCell;

class NodeCellPainterCoreForEditor implements INodeCellCorePainterForEditor {

    /**
     * Set by clearMatrixCache; while it is set, getMatrix reloads mMatrix from the canvas matrix.
     */
    private boolean haveToRebuildMatrix;
    private final Path mReusePath, mReusePath2;
    private final Matrix mMatrix;
    private final ICanvasMatrix mCanvasMatrix;
    private IRoThemeConfig _themeConfig;
    /**
     * The border color starts as CELL_BORDER_COLOR, and both colors are replaced whenever a
     * non-null theme config is set.
     */
    private final Paint mBorderPaint, mBackgroundPaint;

    /*==========================================================================*
     * IRoThemeConfig
     *==========================================================================*/

    final IRoThemeConfig getThemeConfig() {
        return _themeConfig;
    }

    final void setThemeConfig(IRoThemeConfig themeConfig) {
        // A null config is stored, but the paints keep their previous colors.
        _themeConfig = themeConfig;
        if (_themeConfig != null) {
            mBorderPaint.setColor(_themeConfig.getNodeBorderColor());

            mBackgroundPaint.setColor(_themeConfig.getBackgroundColor());
        }
    }

    /*==========================================================================*
     * contructor
     *==========================================================================*/

    NodeCellPainterCoreForEditor(BaseBoardView mainView) {
        mReusePath = new Path();
        mReusePath2 = new Path();

        mMatrix = new Matrix();
        // The canvas matrix is read through the main view's node editor controller, so that
        // controller must exist before this painter is built.
        mCanvasMatrix = mainView.getNodeEditorViewController().getCanvasMatrix();
        mBorderPaint = MPaintResForMap.createDefaultStrokePaint();
        mBorderPaint.setStrokeCap(Paint.Cap.BUTT);

        mBorderPaint.setColor(MPaintResForMap.CELL_BORDER_COLOR);

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setStyle(Paint.Style.FILL);

        // Flags the matrix for loading on the first draw.
        clearMatrixCache();
    }

    @Override
    public void clearMatrixCache() {
        haveToRebuildMatrix = true;
    }

    private Matrix getMatrix() {
        if (haveToRebuildMatrix) {
            mMatrix.setValues(
                    mCanvasMatrix.createMatrixValuesFromVirtualToDevice());
        }
        return mMatrix;
    }

    @Override
    public final void onMyDraw(Canvas canvas, INodeCell nodeCell) {
        // Non-center nodes are left untouched.
        if (nodeCell.isTypeCenter()) {
            final float scale = mCanvasMatrix.getScale();
            // A copy, so the cell's own bounds object is not handed to the path builder.
            final RectF bounds = new RectF(nodeCell.getBounds());

            mReusePath.reset();
            // The oval is built in mReusePath2 and appended to mReusePath transformed by the
            // virtual-to-device matrix, so the final path is already in device pixels.
            mReusePath.addPath(
                    // buildPath
                    CellOvalPathUtils.createCenterNodePath(
                            mReusePath2,
                            bounds),
                    getMatrix());
            canvas.drawPath(mReusePath, mBackgroundPaint);
            // The path is already in device pixels, so the dash lengths and width are scaled by
            // hand here. At scale 0.5 the border is 12-pixel dashes with 12-pixel gaps.
            applyPaintSetting(mBorderPaint, scale);
            canvas.drawPath(mReusePath, mBorderPaint);
        }
    }

    private static void applyPaintSetting(Paint paint, float scale) {
        paint.setPathEffect(
                new DashPathEffect(
                        new float[]{
                                24f * scale,
                                24f * scale}, 0));
        paint.setStrokeWidth(MRes.CELL_BORDER_STROKE_WIDTH * scale);
    }

}
