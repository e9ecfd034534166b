/*
 * Builds a vertical panel for one of three pens from its color model. The constructor clamps the
 * pen index, takes that pen's color model from the config model, and makes one toggle button per
 * color in the model's color set. The buttons become the superclass's current toggle group and sit
 * in a centered row. The superclass's color chooser view is added below them, and the first button
 * is checked last.
 */
package com.galvivel.app.mbpro.pen;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.galvivel.app.mbpro.config.IPenColorModel;
import com.galvivel.app.mbpro.config.IPenConfigModel;

import java.util.ArrayList;
import java.util.List;

public class PenColorSchemeView
		extends
		AbstractColorView {

	public IPenColorModel getPenColorModel() {
		return _penColorModel;
	}

	public void setPenColorModel(IPenColorModel penColorModel) {
		this._penColorModel = penColorModel;
	}

	/**
	 * Pen index after clamping, so it is always 0, 1 or 2.
	 */
	final int targetPenColorButtonIndex;
	private IPenColorModel _penColorModel;

	private static List<MyToggleButton> createCurrentList(Context ctx,
			IPenColorModel penColorModel) {
		final List<MyToggleButton> currentList = new ArrayList<MyToggleButton>();
		final int max = penColorModel.getColorSet().size();
		for (int i = 0; i < max; ++i) {
			final MyToggleButton b = new MyToggleButton(ctx);
			b.setPenColor(penColorModel.getColorSet().get(i));
			currentList.add(b);
		}
		return currentList;
	}

	/**
	 * Maps any index outside 0..2 to 0: -1 and 5 both give 0, while 2 stays 2.
	 */
	private static int fix(final int targetPenColorButtonIndex) {
		return (targetPenColorButtonIndex < 0 || targetPenColorButtonIndex >= 3) ? 0
				: targetPenColorButtonIndex;
	}

	public PenColorSchemeView(Context ctx, IPenConfigModel penConfigModel,
			final int mTargetPenColorButtonIndex) {
		super(ctx);
		this.targetPenColorButtonIndex = fix(mTargetPenColorButtonIndex);

		setOrientation(LinearLayout.VERTICAL);
		setPadding(10, 10, 10, 10);

		if (targetPenColorButtonIndex == 0) {
			this._penColorModel = penConfigModel.getPen0ColorModel();
		}
		if (targetPenColorButtonIndex == 1) {
			this._penColorModel = penConfigModel.getPen1ColorModel();
		}
		if (targetPenColorButtonIndex == 2) {
			this._penColorModel = penConfigModel.getPen2ColorModel();
		}
		// Falls back to pen 0's model if the getter for the chosen pen returned null.
		if (_penColorModel == null) {
			this._penColorModel = penConfigModel.getPen0ColorModel();
		}

		final LinearLayout mainLayout = new LinearLayout(ctx);
		mainLayout.setPadding(10, 30, 10, 30);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		addView(mainLayout);

		// --------------------------------
		// Stroke Color
		// --------------------------------
		final List<MyToggleButton> currentList;
		{
			final LinearLayout layout = new LinearLayout(ctx);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			layout.setPadding(0, 0, 0, 30);
			currentList = createCurrentList(ctx,
					this._penColorModel);

			// The same list backs both the group and the row, so the grouped buttons are exactly
			// the ones shown.
			setCurrentMyToggleButtonGroup(new MyToggleButtonGroup(currentList));

			for (MyToggleButton b : currentList) {
				layout.addView(b);
			}
			mainLayout.addView(layout);
		}

		// --------------------------------
		// Color Chooser View
		// --------------------------------
		{
			mainLayout.addView(getColorChooserView());
		}
		{
			// Runs only after the group and the chooser view are in place.
			currentList.get(0).setChecked(true);
		}
	}

}
