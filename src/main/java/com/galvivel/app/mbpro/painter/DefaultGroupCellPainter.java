/*
 * Draws a rounded-rectangle border around each group cell that is not itself inside another group.
 * Colors come from the page theme at construction and are refreshed by a model-change listener,
 * which falls back to a factory theme when the page is null. Each draw rebuilds the outline in
 * virtual coordinates and transforms it with the painter matrix. The stroke width is scaled by the
 * canvas scale. A dashed paint is used for temporary groups, and the selected color is swapped in
 * only for the duration of one draw.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.event.BoardViewModelChangeListener;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.IGroupCell;

public class DefaultGroupCellPainter extends AbstractXxxCellPainter
		implements IGroupCellPainter
{

	public DefaultGroupCellPainter(BaseBoardView mainView,
			ICanvasMatrix canvasMatrix
	) {
		super(canvasMatrix);
		// Two separately configured paints are kept because the dash effect set on the
		// temporary-group paint is never cleared, so sharing one paint would make solid borders
		// dashed too.
		mGroupBorderPaint0.setAntiAlias(true);
		mGroupBorderPaint0.setStyle(Paint.Style.STROKE);
		mGroupBorderPaint0.setStrokeCap(Paint.Cap.ROUND);
		mGroupBorderPaint1.setAntiAlias(true);
		mGroupBorderPaint1.setStyle(Paint.Style.STROKE);
		mGroupBorderPaint1.setStrokeCap(Paint.Cap.ROUND);

		mainView.addModelChangeListener(new BoardViewModelChangeListener() {

			@Override
			public void modelChanged(Page page) {
				// A null page, for example when no page is loaded, gets the factory default theme,
				// so the border colors are always reset on every change.
				if (page != null) {
					IRoThemeConfig themeConfig = page.getThemeConfig();
					mGroupBorderPaint0.setColor(themeConfig
							.getGroupBorderColor());
					mGroupBorderPaint1.setColor(themeConfig
							.getGroupBorderColor());
					groupBorderSelectedColor = themeConfig
							.getGroupBorderSelectedColor();
				} else {
					IRoThemeConfig themeConfig = XThemeConfigFactory
							.createThemeConfig();
					mGroupBorderPaint0.setColor(themeConfig
							.getGroupBorderColor());
					mGroupBorderPaint1.setColor(themeConfig
							.getGroupBorderColor());
					groupBorderSelectedColor = themeConfig
							.getGroupBorderSelectedColor();
				}
			}
		});

		// If there is no page yet, the paints keep Paint's default color and the selected color
		// stays black until the first modelChanged.
		Page page = mainView.getPage();
		if (page != null) {
			IRoThemeConfig themeConfig = page.getThemeConfig();
			mGroupBorderPaint0.setColor(themeConfig
					.getGroupBorderColor());
			mGroupBorderPaint1.setColor(themeConfig
					.getGroupBorderColor());
			groupBorderSelectedColor = themeConfig.getGroupBorderSelectedColor();
		}

	}

	/**
	 * This one static scratch rectangle is shared by every instance, so a result from fix is valid
	 * only until the next call.
	 */
	private static RectF fixRect = new RectF();

	private static RectF fix(RectF rect, float padding) {
		fixRect.set(
				rect.left - padding,
				rect.top - padding,
				rect.right + padding,
				rect.bottom + padding
				);
		return fixRect;
	}

	private static void buildPath(Path path, RectF groupCellBounds) {
		// The bounds are grown by the padding and the corners are rounded with that same padding
		// as the radius. Example: group bounds (0,0,100,50) give an outline of (-10,-10,110,60)
		// whose straight top edge runs from x=0 to 100.
		RectF bounds = fix(groupCellBounds, G_BORDER_PADDING);
		float padding = G_BORDER_PADDING;
		path.moveTo(bounds.left + padding, bounds.top);
		path.lineTo(bounds.right - padding, bounds.top);
		path.quadTo(bounds.right, bounds.top, bounds.right, bounds.top
				+ padding);
		path.lineTo(bounds.right, bounds.bottom - padding);
		path.quadTo(bounds.right, bounds.bottom, bounds.right - padding,
				bounds.bottom);
		path.lineTo(bounds.left + padding, bounds.bottom);
		path.quadTo(bounds.left, bounds.bottom, bounds.left, bounds.bottom
				- padding);
		path.lineTo(bounds.left, bounds.top + padding);
		path.quadTo(bounds.left, bounds.top, bounds.left + padding, bounds.top);
	}

	/**
	 * Both sizes are in virtual units; the width is multiplied by the canvas scale when drawing,
	 * and the padding is scaled through the path transform.
	 */
	private static float G_BORDER_WIDTH = 5f;
	private static float G_BORDER_PADDING = 10f;

	private int groupBorderSelectedColor = Color.BLACK;
	private final Path mPath = new Path();
	private final Paint mGroupBorderPaint0 = new Paint();
	private final Paint mGroupBorderPaint1 = new Paint();
	@Override
	public final void onMyDraw(Canvas c, IGroupCell groupCell) {
		// Nested groups are skipped, so only outermost groups get a border.
		if (groupCell != null
				&& groupCell.getGroup().isInGroup() == false) {
			RectF groupCellBounds = groupCell.getBounds();
			if (groupCellBounds != null) {
				// buildPath only appends, so the reused path has to be cleared first or old
				// outlines would be drawn again.
				mPath.reset();
				buildPath(mPath, groupCellBounds);
				mPath.transform(getMatrix());

				float scale = getCanvasMatrix().getScale();
				Paint p;
				if (groupCell.isTemporary()) {
					p = mGroupBorderPaint1;
					// A new dash effect is made on every draw so that the dash spacing follows the
					// current scale.
					p.setPathEffect(PaintUtils
							.createDashPathEffectForGrouping(scale));
				} else {
					p = mGroupBorderPaint0;
				}
				p.setStrokeWidth(getCanvasMatrix().getScale() * G_BORDER_WIDTH);
				if (groupCell.isSelected() == false) {
					c.drawPath(mPath, p);
				} else {
					// The theme color is restored after drawing, so later unselected groups drawn
					// with the same paint keep the normal border color.
					int oldColor = p.getColor();
					p.setColor(groupBorderSelectedColor);
					c.drawPath(mPath, p);
					p.setColor(oldColor);
				}
			}
		}
	}
}
