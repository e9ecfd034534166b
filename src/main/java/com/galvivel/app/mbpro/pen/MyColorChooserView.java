/*
 * Draws the default color scheme as a grid of swatches ten wide and reports taps on it. The model
 * is built once in the constructor; onDraw sizes every swatch as a square and stores its position,
 * and onTouchEvent hit-tests against those stored rectangles, so taps map correctly only after a
 * draw. A tap on an unselected swatch makes it the only selected one, redraws, and notifies
 * listeners in the order they were added.
 */
package com.galvivel.app.mbpro.pen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.MotionEvent;
import android.view.View;

import com.galvivel.app.mbpro.db.model.theme.DefaultColorScheme;

import java.util.ArrayList;
import java.util.List;

public class MyColorChooserView extends View {

	private final List<MyColorChooserViewListener> listenerList = new ArrayList<MyColorChooserViewListener>();

	private final MyTableModel mTableModel;
	private final Paint mDefaultPaint;
	private final Paint mSelectedPaint;

	private static MyTableModel createTableModel() {
		final List<Integer> colorList = DefaultColorScheme.getColorList();
		final int size = colorList.size();
		// Only whole rows are built: with 25 colors rowCount is 2 and the last 5 are unused.
		// onDraw divides by the row count, so at least 10 colors are needed.
		final int rowCount = size / 10;
		final List<List<MyColorButton>> buttonListList = new ArrayList<List<MyColorButton>>();
		for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
			final List<MyColorButton> buttonList = new ArrayList<MyColorButton>();
			buttonListList.add(buttonList);
			for (int columnIndex = 0; columnIndex < 10; columnIndex++) {
				final int index = rowIndex * 10 + columnIndex;
				final Integer c = colorList.get(index);
				MyColorButton b = new MyColorButton();
				b.setColor(c);
				buttonList.add(b);
			}
		}

		MyTableModel tableModel = new MyTableModel();
		tableModel.setColumnCount(10);
		tableModel.setRowCount(rowCount);
		tableModel.setButtonListList(buttonListList);

		return tableModel;
	}

	private static Paint createDefaultPaint() {
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStyle(Style.FILL);
		return paint;
	}

	private static Paint createSelectedPaint() {
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(2);
		paint.setStyle(Style.STROKE);
		return paint;
	}

	public MyColorChooserView(Context ctx) {
		super(ctx);
		this.mTableModel = createTableModel();
		this.mDefaultPaint = createDefaultPaint();
		this.mSelectedPaint = createSelectedPaint();
	}

	public void addListener(MyColorChooserViewListener l) {
		this.listenerList.add(l);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		if (event.getPointerCount() == 1
				&& event.getAction() == MotionEvent.ACTION_DOWN) {
			float x = event.getX();
			float y = event.getY();

			MyColorButton targetButton = null;

			for (MyColorButton b : mTableModel.getButtonList()) {
				// The first swatch in row-major order that contains the point wins.
				if ((targetButton == null) && b.getRectF().contains(x, y)) {
					targetButton = b;
				}
			}

			// Tapping the swatch that is already selected does nothing and notifies no one.
			if (targetButton != null && !targetButton.isSelected()) {
				for (MyColorButton b : mTableModel.getButtonList()) {
					if (b != targetButton) {
						b.setSelected(false);
					}
				}
				targetButton.setSelected(true);
				invalidate();

				for (MyColorChooserViewListener l : listenerList) {
					l.checked(targetButton);
				}

			}
		}

		// Returns true for every event so the view keeps receiving the rest of the gesture.
		return true;
	}

	/**
	 * Called when a toggle button is checked, so no swatch stays highlighted; listeners are not
	 * notified.
	 */
	public void clearSelection() {
		for (MyColorButton it : mTableModel.getButtonList()) {
			if (it.isSelected()) {
				it.setSelected(false);
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		final int spec = Math.min(getWidth(), getHeight());

		// Both divisions are integer divisions, so the cell is a whole number of pixels that fits
		// both directions; a 500 by 300 view with 10 columns and 4 rows gives spec 300 and min(30,
		// 75) = 30.
		float oneSpec = Math.min(spec / mTableModel.getColumnCount(), spec
				/ mTableModel.getRowCount());
		float oneW = oneSpec;
		float oneH = oneSpec;
		for (MyColorButton it : mTableModel.getButtonList()) {
			it.setWidth(oneW);
			it.setHeight(oneH);
		}

		// Centers the grid: continuing that example, offsetX is (500 - 300) / 2 = 100 and offsetY
		// is (300 - 120) / 2 = 90.
		final float offsetX = (getWidth() - mTableModel.getColumnCount() * oneW) / 2;
		final float offsetY = (getHeight() - mTableModel.getRowCount() * oneH) / 2;

		float dy = 0 + offsetY;

		for (int rowIndex = 0; rowIndex < mTableModel.getRowCount(); rowIndex++) {
			float dx = 0 + offsetX;
			float H = 0;
			for (int columnIndex = 0; columnIndex < mTableModel
					.getColumnCount(); columnIndex++) {
				final MyColorButton button = mTableModel.getButtonAt(rowIndex,
						columnIndex);
				H = Math.max(H, button.getHeight());
				button.setX(dx);
				button.setY(dy);
				dx += button.getWidth();
			}
			dy += H;
		}

		// The shared fill paint is recolored per swatch, and the selected outline is drawn on top
		// of its fill.
		final Paint paint = mDefaultPaint;
		for (MyColorButton it : mTableModel.getButtonList()) {
			paint.setColor(it.getColor());
			canvas.drawRect(it.getRectF(), paint);
			if (it.isSelected()) {
				canvas.drawRect(it.getBorderRectF(), mSelectedPaint);
			}
		}
	}
}
