/*
 * Lays out and paints the editor's window frame: a translucent band between the view edges and an
 * inner rectangle inset 12 dp on each side, with a 48 dp square close button cut into the top-left
 * or top-right inner corner. The side comes from isCloseButtonPositionLeft, which the clip, hit
 * and drawing methods consult, so the button stays left until a pen toolbar controller on the left
 * is set. Paints are built lazily from the current page's theme and dropped by resetColor. One
 * Path, one RectF and eight PointF fields are reused across calls, so drawing and close-box
 * lookups overwrite shared instance state.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.toolbar.PenToolbarController;
import com.galvivel.app.mbpro.view.BaseBoardView;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor の外枠を操作する。
 * <p>
 * 通常、内部で使用する場合は setPage() が呼び出された後には
 * resetColor() を最初に呼び出す必要があります。
 * </p>
 * 
 */
class DefaultEditorWindowBorderManager implements
        IEditorWindowBorderManager {

    /**
     * このインスタンスが所属するBaseBoardViewオブジェクト。
     */
    private final BaseBoardView mMainView;

    /**
     * 再利用するPathオブジェクト。
     * <p>
     * onDrawWindowBorder()の途中独自で使用する。
     * </p>
     */
    private final Path mReusePath;

    /**
     * 密度係数
     */
    private final float mDensity;

    /**
     * ウィンドウの境界の幅(からの距離)
     */
    private final float mWindowBorderPaddingLeft;
    /**
     * Each inset is 12 dp converted to pixels in the constructor; the left and top insets also
     * place the close button.
     */
    private final float mWindowBorderPaddingTop;
    private final float mWindowBorderPaddingRight;
    private final float mWindowBorderPaddingBottom;

    /**
     * クローズボタンの幅(四角なので幅が決まれば高さも決まる)
     */
    private final float mCloseButtonWidth;

    /**
     * ウィンドウの輪郭部の線幅
     */
    private final float mBorderStrokeWidth;

    /**
     * Overwritten by every __getCloseButtonRectF call and returned as is, so a caller holding it
     * sees its values change on the next call.
     */
    private final RectF tmpCloseButtonRectF = new RectF();

    /**
     * 内部で利用する PointF オブジェクト
     */
    private final PointF outerTopLeft = new PointF();
    /**
     * Filled in place by onDrawWindowBorder on each draw; buildClipPath declares locals with the
     * same inner names instead of using these.
     */
    private final PointF outerTopRight = new PointF();
    private final PointF outerBottomRight = new PointF();
    private final PointF outerBottomLeft = new PointF();
    private final PointF innerTopLeft = new PointF();
    private final PointF innerTopRight = new PointF();
    private final PointF innerBottomRight = new PointF();
    private final PointF innerBottomLeft = new PointF();

    /**
     * このインスタンスが所属するBaseBoardViewオブジェクトを指定して
     * 新しいインスタンスを生成します。
     * 
     * @param mainView 親のBaseBoardViewオブジェクト
     */
    DefaultEditorWindowBorderManager(BaseBoardView mainView) {
        mMainView = mainView;
        mReusePath = new Path();

        // Density converts dp to pixels: at density 2.0 each inset becomes 24 px, the close button
        // 96 px and the border stroke 2 px.
        mDensity = mMainView.getContext().getResources().getDisplayMetrics().density;
        mWindowBorderPaddingLeft = (12 * mDensity);
        mWindowBorderPaddingTop = (12 * mDensity);
        mWindowBorderPaddingRight = (12 * mDensity);
        mWindowBorderPaddingBottom = (12 * mDensity);
        mCloseButtonWidth = (48 * mDensity);
        mBorderStrokeWidth = (1.0f * mDensity);

    }

    @Override
    public final void buildClipPath(Path path) {
        // Writes into the caller's path rather than returning a new one; the shape is the inner
        // rectangle with the close-button square removed from the chosen top corner.
        final int viewW = mMainView.getWidth();
        final int viewH = mMainView.getHeight();

        final PointF innerTopLeft = new PointF(
                mWindowBorderPaddingLeft,
                mWindowBorderPaddingTop);
        final PointF innerTopRight = new PointF(
                viewW - mWindowBorderPaddingRight,
                mWindowBorderPaddingTop);
        final PointF innerBottomRight = new PointF(
                viewW - mWindowBorderPaddingRight,
                viewH - mWindowBorderPaddingBottom);
        final PointF innerBottomLeft = new PointF(
                mWindowBorderPaddingLeft,
                viewH - mWindowBorderPaddingBottom);
        // Example, density 1 and a 400x800 view: the outline runs (60,12), (388,12), (388,788),
        // (12,788), (12,60), (60,60) and back, leaving the 48 px square at (12,12)-(60,60)
        // outside.
        if (isCloseButtonPositionLeft()) {
            final PointF closeStart = new PointF(
                    innerTopLeft.x + mCloseButtonWidth,
                    innerTopLeft.y);
            final PointF closeCorner = new PointF(
                    innerTopLeft.x + mCloseButtonWidth,
                    innerTopLeft.y + mCloseButtonWidth);
            final PointF closeEnd = new PointF(
                    innerTopLeft.x,
                    innerTopLeft.y + mCloseButtonWidth);

            // Clearing first matters because the same Path may be passed in again; leftover
            // contours would otherwise become part of the clip.
            path.reset();
            path.moveTo(closeStart.x, closeStart.y);
            path.lineTo(innerTopRight.x, innerTopRight.y);
            path.lineTo(innerBottomRight.x, innerBottomRight.y);
            path.lineTo(innerBottomLeft.x, innerBottomLeft.y);
            path.lineTo(closeEnd.x, closeEnd.y);
            path.lineTo(closeCorner.x, closeCorner.y);
            path.lineTo(closeStart.x, closeStart.y);
        } else {
            // Mirror case: the notch spans from innerTopRight.x minus the button width to
            // innerTopRight.x, and the outline runs anticlockwise through the left corners
            // instead.
            final PointF closeStart = new PointF(
                    innerTopRight.x - mCloseButtonWidth,
                    innerTopRight.y);
            final PointF closeCorner = new PointF(
                    innerTopRight.x - mCloseButtonWidth,
                    innerTopRight.y + mCloseButtonWidth);
            final PointF closeEnd = new PointF(
                    innerTopRight.x,
                    innerTopRight.y + mCloseButtonWidth);

            path.reset();
            path.moveTo(closeStart.x, closeStart.y);
            path.lineTo(innerTopLeft.x, innerTopLeft.y);
            path.lineTo(innerBottomLeft.x, innerBottomLeft.y);
            path.lineTo(innerBottomRight.x, innerBottomRight.y);
            path.lineTo(closeEnd.x, closeEnd.y);
            path.lineTo(closeCorner.x, closeCorner.y);
            path.lineTo(closeStart.x, closeStart.y);
        }
    }

    /**
     * ペンツールバーが左側にない場合、クローズボタンを左側に置く。
     */
    private boolean isCloseButtonPositionLeft() {
        // A null controller counts as not on the left, so the button sits in the left corner
        // unless a controller reports itself on the left.
        return penToolbarController == null || !penToolbarController.isPositionLeft();
    }

    private PenToolbarController penToolbarController;

    @Override
    public void setPenToolbarController(PenToolbarController ptc) {
        // Only stored; paths and rects already handed out are not rebuilt, and the new side takes
        // effect on the next geometry or draw call.
        penToolbarController = ptc;
    }

    /**
     * 色を変更します。
     * <p>
     * キャッシュしている Paint オブジェクトを破棄し、次回の getter 呼び出し時に
     * 現在の Page の設定で作り直させます。
     * </p>
     */
    @Override
    public final void resetColor() {
        _backgroundPaint = null;
        _borderPaint = null;
        _borderPaint2 = null;
    }

    /**
     * ウィンドウの背景色
     */
    private Paint _backgroundPaint;

    /**
     * ウィンドウの境界線用のPaintオブジェクト
     */
    private Paint _borderPaint;

    /**
     * _borderPaintを複写した上で線幅だけ太くしたPaintオブジェクト
     */
    private Paint _borderPaint2;

    private Paint getBackgroundPaint() {
        // Both branches give the same translucent grey (alpha 64 of 255), so the fill does not
        // depend on whether a page is loaded.
        if (_backgroundPaint == null) {
            _backgroundPaint = new Paint();
            if (mMainView.getPage() != null) {
                _backgroundPaint.setColor(Color.argb(64, 153, 153, 153));
            } else {
                _backgroundPaint.setColor(Color.argb(64, 153, 153, 153));
            }
            _backgroundPaint.setStyle(Paint.Style.FILL);
        }
        return _backgroundPaint;
    }

    private Paint getBorderPaint() {
        if (_borderPaint == null) {
            _borderPaint = new Paint();
            _borderPaint.setAntiAlias(true);
            // With a page, the stroke takes the theme's icon foreground color; without one it
            // falls back to opaque dark grey. The color is fixed when the paint is created, so a
            // theme change shows only after resetColor.
            if (mMainView.getPage() != null) {
                _borderPaint.setColor(mMainView.getPage().getThemeConfig()
                        .getIconForegroundColor());
            } else {
                _borderPaint.setColor(Color.argb(255, 64, 64, 64));
            }
            _borderPaint.setStrokeWidth(mBorderStrokeWidth);
            _borderPaint.setStyle(Paint.Style.STROKE);
        }
        return _borderPaint;
    }

    private Paint getBorderPaint2() {
        if (_borderPaint2 == null) {
            // Copies the current border paint, inheriting its color and anti-aliasing, then
            // doubles the stroke; it is cached separately, which is why resetColor clears it too.
            _borderPaint2 = new Paint(getBorderPaint());
            _borderPaint2
                    .setStrokeWidth(mBorderStrokeWidth * 2.0f);
        }
        return _borderPaint2;
    }

    /**
     * クローズボタンの四角形領域を取得します。
     * 
     * @param viewW Viewの幅
     * @return 四角形領域
     */
    private RectF __getCloseButtonRectF(final int viewW) {
        // Example, density 1 and view width 400 with the button on the right: left = 400 - (12 +
        // 48) = 340, giving the box (340,12)-(388,60); on the left the box is (12,12)-(60,60).
        if (!isCloseButtonPositionLeft()) {
            tmpCloseButtonRectF
                    .left = viewW - (mWindowBorderPaddingRight + mCloseButtonWidth);
            tmpCloseButtonRectF.top = mWindowBorderPaddingTop;
            tmpCloseButtonRectF.right = tmpCloseButtonRectF.left
                    + mCloseButtonWidth;
            tmpCloseButtonRectF.bottom = tmpCloseButtonRectF.top
                    + mCloseButtonWidth;
        } else {
            tmpCloseButtonRectF
                    .left = mWindowBorderPaddingLeft;
            tmpCloseButtonRectF.top = mWindowBorderPaddingTop;
            tmpCloseButtonRectF.right = tmpCloseButtonRectF.left
                    + mCloseButtonWidth;
            tmpCloseButtonRectF.bottom = tmpCloseButtonRectF.top
                    + mCloseButtonWidth;

        }
        return tmpCloseButtonRectF;
    }

    /**
     * クローズボタン用の四角領域を取得します。
     * <p>
     * ボタン幅の1割分だけ周囲に広げた領域を返します。
     * </p>
     * 
     * @return
     */
    @Override
    public final RectF getCloseButtonRectF() {
        final int viewW = mMainView.getWidth();
        final RectF r = __getCloseButtonRectF(viewW);
        // The hit area grows by a tenth of the button width on each side: at density 1 that is 4.8
        // px, turning (12,12)-(60,60) into (7.2,7.2)-(64.8,64.8). A new RectF is returned so the
        // shared scratch rect is not handed out.
        final float padding = mCloseButtonWidth * 0.1f;
        return new RectF(
                r.left - padding,
                r.top - padding,
                r.right + padding,
                r.bottom + padding
                );
    }

    @Override
    public final boolean containsCloseButtonRectF(final float x,
            final float y) {
        // Tests against the enlarged hit area, not the drawn square; RectF.contains includes the
        // left and top edges but excludes the right and bottom.
        return getCloseButtonRectF().contains(x, y);
    }

    @Override
    public final RectF getContentRectF() {
        final int viewW = mMainView.getWidth();
        final int viewH = mMainView.getHeight();

        // Half the stroke is added because the border line is centered on the inner edge; at
        // density 2 the content starts at 24 + 1 = 25 px from the left.
        float padding = mBorderStrokeWidth / 2.0f;
        return new RectF(
                mWindowBorderPaddingLeft + padding,
                mWindowBorderPaddingTop + padding,
                viewW - mWindowBorderPaddingRight - padding,
                viewH - mWindowBorderPaddingBottom - padding
                );
    }

    @Override
    public final Path getContentPathForClip() {
        final int viewW = mMainView.getWidth();
        final int viewH = mMainView.getHeight();
        final float right = viewW - mWindowBorderPaddingRight;
        final float bottom = viewH - mWindowBorderPaddingBottom;
        final Path clipPath;
        // Traces the same outline as buildClipPath but into a fresh Path on each call; in the
        // right-button case it starts at the top-left inner corner instead of at the notch.
        if (isCloseButtonPositionLeft()) {
            final PointF start = new PointF(
                    mWindowBorderPaddingLeft + mCloseButtonWidth,
                    mWindowBorderPaddingTop);
            final PointF topRight = new PointF(
                    right,
                    mWindowBorderPaddingTop);
            final PointF bottomRight = new PointF(
                    right,
                    bottom);
            final PointF bottomLeft = new PointF(
                    mWindowBorderPaddingLeft,
                    bottom);
            final PointF leftCloseBottom = new PointF(
                    mWindowBorderPaddingLeft,
                    mWindowBorderPaddingTop + mCloseButtonWidth);
            final PointF leftCloseCorner = new PointF(
                    start.x,
                    leftCloseBottom.y);
            clipPath = new Path();
            clipPath.moveTo(start.x, start.y);
            // Corners are listed in drawing order, and the last entry repeats the start to close
            // the shape with an explicit line.
            final List<PointF> pointList = new ArrayList<PointF>();
            pointList.add(topRight);
            pointList.add(bottomRight);
            pointList.add(bottomLeft);
            pointList.add(leftCloseBottom);
            pointList.add(leftCloseCorner);
            pointList.add(start);
            for (PointF pt : pointList) {
                clipPath.lineTo(pt.x, pt.y);
            }
        } else {
            final PointF start = new PointF(
                    mWindowBorderPaddingLeft,
                    mWindowBorderPaddingTop);
            final PointF topCloseEdge = new PointF(
                    right - mCloseButtonWidth,
                    mWindowBorderPaddingTop);
            final PointF closeCorner = new PointF(
                    right - mCloseButtonWidth,
                    mWindowBorderPaddingTop + mCloseButtonWidth);
            final PointF closeRight = new PointF(
                    right,
                    closeCorner.y);
            final PointF bottomRight = new PointF(
                    right,
                    bottom);
            final PointF bottomLeft = new PointF(
                    mWindowBorderPaddingLeft,
                    bottom);

            clipPath = new Path();
            clipPath.moveTo(start.x, start.y);
            final List<PointF> pointList = new ArrayList<PointF>();
            pointList.add(topCloseEdge);
            pointList.add(closeCorner);
            pointList.add(closeRight);
            pointList.add(bottomRight);
            pointList.add(bottomLeft);
            pointList.add(start);
            for (PointF pt : pointList) {
                clipPath.lineTo(pt.x, pt.y);
            }
        }

        return clipPath;
    }

    /**
     * Mutates an existing point so drawing allocates no new PointF for the frame corners.
     */
    private final static void setup(PointF pt, float x, float y) {
        pt.x = x;
        pt.y = y;
    }

    @Override
    public final void onDrawWindowBorder(Canvas canvas) {
        final int viewW = mMainView.getWidth();
        final int viewH = mMainView.getHeight();

        // Outer corners are the view corners and inner corners the padded ones; both sets are
        // recomputed on each draw so a resized view is followed.
        setup(outerTopLeft, 0f, 0f);
        setup(outerTopRight, viewW, 0f);
        setup(outerBottomRight, viewW, viewH);
        setup(outerBottomLeft, 0f, viewH);
        setup(innerTopLeft, mWindowBorderPaddingLeft, mWindowBorderPaddingTop);
        setup(innerTopRight, viewW - mWindowBorderPaddingRight,
                mWindowBorderPaddingTop);
        setup(innerBottomRight, viewW - mWindowBorderPaddingRight, viewH
                - mWindowBorderPaddingBottom);
        setup(innerBottomLeft, mWindowBorderPaddingLeft, viewH
                - mWindowBorderPaddingBottom);

        /*
         * mainArea の外側を描く
         */
        final Paint windowBorderBackgroundPaint = getBackgroundPaint();
        // The band is filled as four quadrilaterals, one per side, each spanning an outer edge and
        // the matching inner edge; neighbours share corner points, so together they cover the
        // whole band.
        onDrawWindowBorder(
                canvas,
                windowBorderBackgroundPaint,
                outerTopLeft,
                innerTopLeft,
                innerTopRight,
                outerTopRight
                );
        onDrawWindowBorder(
                canvas,
                windowBorderBackgroundPaint,
                outerTopRight,
                innerTopRight,
                innerBottomRight,
                outerBottomRight
                );
        onDrawWindowBorder(
                canvas,
                windowBorderBackgroundPaint,
                outerBottomRight,
                innerBottomRight,
                innerBottomLeft,
                outerBottomLeft
                );
        onDrawWindowBorder(
                canvas,
                windowBorderBackgroundPaint,
                outerBottomLeft,
                innerBottomLeft,
                innerTopLeft,
                outerTopLeft
                );

        // The close square gets the same translucent fill, so it reads as part of the frame, and
        // it is filled before the outline so the stroke lies on top.
        if (isCloseButtonPositionLeft()) {
            final PointF closeStart = new PointF(
                    innerTopLeft.x + mCloseButtonWidth,
                    innerTopLeft.y);
            final PointF closeCorner = new PointF(
                    innerTopLeft.x + mCloseButtonWidth,
                    innerTopLeft.y + mCloseButtonWidth);
            final PointF closeEnd = new PointF(
                    innerTopLeft.x,
                    innerTopLeft.y + mCloseButtonWidth);
            onDrawWindowBorder(
                    canvas,
                    windowBorderBackgroundPaint,
                    innerTopLeft,
                    closeStart,
                    closeCorner,
                    closeEnd
                    );
            // mReusePath can be reused because the helper has already drawn from it; reset
            // discards that quadrilateral before the notched inner outline is traced.
            mReusePath.reset();
            mReusePath.moveTo(closeStart.x, closeStart.y);
            mReusePath.lineTo(innerTopRight.x, innerTopRight.y);
            mReusePath.lineTo(innerBottomRight.x, innerBottomRight.y);
            mReusePath.lineTo(innerBottomLeft.x, innerBottomLeft.y);
            mReusePath.lineTo(closeEnd.x, closeEnd.y);
            mReusePath.lineTo(closeCorner.x, closeCorner.y);
            mReusePath.lineTo(closeStart.x, closeStart.y);
            // Drawn with the 1 dp stroke; it follows the same points as buildClipPath, so the
            // border marks where content is clipped.
            canvas.drawPath(mReusePath, getBorderPaint());
        } else {
            final PointF closeStart = new PointF(
                    innerTopRight.x - mCloseButtonWidth,
                    innerTopRight.y);
            final PointF closeCorner = new PointF(
                    innerTopRight.x - mCloseButtonWidth,
                    innerTopRight.y + mCloseButtonWidth);
            final PointF closeEnd = new PointF(
                    innerTopRight.x,
                    innerTopRight.y + mCloseButtonWidth);

            onDrawWindowBorder(
                    canvas,
                    windowBorderBackgroundPaint,
                    innerTopRight,
                    closeStart,
                    closeCorner,
                    closeEnd
                    );
            mReusePath.reset();
            mReusePath.moveTo(closeStart.x, closeStart.y);
            mReusePath.lineTo(innerTopLeft.x, innerTopLeft.y);
            mReusePath.lineTo(innerBottomLeft.x, innerBottomLeft.y);
            mReusePath.lineTo(innerBottomRight.x, innerBottomRight.y);
            mReusePath.lineTo(closeEnd.x, closeEnd.y);
            mReusePath.lineTo(closeCorner.x, closeCorner.y);
            mReusePath.lineTo(closeStart.x, closeStart.y);
            canvas.drawPath(mReusePath, getBorderPaint());
        }

        /*
         * closeDialogBox をバツ印で描く
         */
        final RectF myCloseButtonRectF = __getCloseButtonRectF(viewW);
        final Paint borderPaint2 = getBorderPaint2();
        // Rate 0.5 keeps the middle half of the box: for (12,12)-(60,60) the inner rect is
        // (24,24)-(48,48), and its two diagonals form the X with the double-width stroke.
        RectF closeBoxInnerRectF = createCloseBoxInnerRectF(myCloseButtonRectF, 0.5f);
        canvas.drawLine(
                closeBoxInnerRectF.left, closeBoxInnerRectF.top,
                closeBoxInnerRectF.right, closeBoxInnerRectF.bottom,
                borderPaint2);
        canvas.drawLine(
                closeBoxInnerRectF.right, closeBoxInnerRectF.top,
                closeBoxInnerRectF.left, closeBoxInnerRectF.bottom,
                borderPaint2);
    }

    private static RectF createCloseBoxInnerRectF(RectF closeBoxRectF, float rate) {
        final float w = (closeBoxRectF.right - closeBoxRectF.left) * rate;
        // The height is taken from the width too; the close box is square, so both are equal.
        final float h = (closeBoxRectF.right - closeBoxRectF.left) * rate;
        // The padding splits the leftover space evenly: a 48 px box at rate 0.5 leaves 24 px,
        // which is 12 on each side.
        final float paddingW = (closeBoxRectF.right - closeBoxRectF.left - w) / 2.0f;
        final float paddingH = (closeBoxRectF.bottom - closeBoxRectF.top - h) / 2.0f;
        final float left = closeBoxRectF.left + paddingW;
        final float top = closeBoxRectF.top + paddingH;
        final float right = closeBoxRectF.right - paddingW;
        final float bottom = closeBoxRectF.bottom - paddingH;
        return new RectF(left, top, right, bottom);
    }

    /**
     * 描画
     * 
     * @param canvas キャンバス
     * @param paint ペイント
     * @param topLeft 左上点
     * @param topRight 右上点
     * @param bottomRight 右下点
     * @param bottomLeft 左下点
     */
    private void onDrawWindowBorder(Canvas canvas, Paint paint, PointF topLeft,
            PointF topRight, PointF bottomRight, PointF bottomLeft) {
        // Reset is needed because the Path is shared with the other drawing steps; the final
        // lineTo back to the first point closes the outline explicitly.
        mReusePath.reset();
        mReusePath.moveTo(topLeft.x, topLeft.y);
        mReusePath.lineTo(topRight.x, topRight.y);
        mReusePath.lineTo(bottomRight.x, bottomRight.y);
        mReusePath.lineTo(bottomLeft.x, bottomLeft.y);
        mReusePath.lineTo(topLeft.x, topLeft.y);
        canvas.drawPath(mReusePath, paint);
    }

}
