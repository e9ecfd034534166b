/*
 * Builds a vertical panel for setting one of three pens: a centered row of color toggle buttons
 * above a seek bar for stroke width. The constructor clamps the pen index, picks that pen's color
 * model (falling back to pen 0's), and reads the stroke width model. It makes one button per color
 * in the model's set and groups them; getSelectedPenColor later asks that group which button is
 * on. The seek bar's maximum comes from the stroke width model, and its progress comes from the
 * pen's current width. Last, the button whose color equals the pen's current color is checked, or
 * the first button if none match.
 */
package com.galvivel.app.mbpro.pen;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.galvivel.app.mbpro.config.IPenColorModel;
import com.galvivel.app.mbpro.config.IPenConfigModel;
import com.galvivel.app.mbpro.config.IPenStrokeWidthModel;

import java.util.ArrayList;
import java.util.List;

public class PenConfigView
	extends
		LinearLayout {

	public IPenColorModel getPenColorModel() {
		return _penColorModel;
	}
	public void setPenColorModel(IPenColorModel penColorModel) {
		this._penColorModel = penColorModel;
	}

	/**
	 * Clamped by fix, so it is always 0, 1 or 2.
	 */
	private final int targetPenColorButtonIndex;

	public IPenStrokeWidthModel getPenStrokeWidthModel() {
		return _penStrokeWidthModel;
	}
	public void setPenStrokeWidthModel(IPenStrokeWidthModel penStrokeWidthModel) {
		this._penStrokeWidthModel = penStrokeWidthModel;
	}
	public SeekBar getSeekBar() {
		return _seekBar;
	}
	public void setSeekBar(SeekBar seekBar) {
		this._seekBar = seekBar;
	}
	private IPenColorModel _penColorModel;
	private IPenStrokeWidthModel _penStrokeWidthModel;
	private SeekBar _seekBar;
	private MyToggleButtonGroup _myToggleButtonGroup;

	public MyToggleButtonGroup getMyToggleButtonGroup() {
		return _myToggleButtonGroup;
	}
	public void setMyToggleButtonGroup(
		final MyToggleButtonGroup myToggleButtonGroup) {
		this._myToggleButtonGroup = myToggleButtonGroup;
	}

	/**
	 * Returns null when no button in the group is selected; the group is the one built in the
	 * constructor.
	 */
	public final Integer getSelectedPenColor() {
		final MyToggleButton button = _myToggleButtonGroup.getSelectedToggleButton();
		return (button != null) ? button.getPenColor() : null;
	}

	/**
	 * Any index outside 0..2 becomes 0, so -1 and 3 both select pen 0.
	 */
	private static int fix(final int targetPenColorButtonIndex) {
		return (targetPenColorButtonIndex < 0 || targetPenColorButtonIndex >= 3) ? 0
			: targetPenColorButtonIndex;
	}

	public PenConfigView(
		Context ctx,
		IPenConfigModel penConfigModel,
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
		if (_penColorModel == null) {
			this._penColorModel = penConfigModel.getPen0ColorModel();
		}

		this._penStrokeWidthModel = penConfigModel.getPenStrokeWidthModel();

		// --------------------------------
		// create buttons
		// --------------------------------
		List<MyToggleButton> buttonList = new ArrayList<MyToggleButton>();
		{

			// get current selected pen color
			Integer currentSelectedPenColor = null;
			{
				// The index is already clamped to 0..2, so exactly one of these branches sets the
				// color.
				if (targetPenColorButtonIndex == 0) {
					currentSelectedPenColor = penConfigModel.getColor0();
				}
				if (targetPenColorButtonIndex == 1) {
					currentSelectedPenColor = penConfigModel.getColor1();
				}
				if (targetPenColorButtonIndex == 2) {
					currentSelectedPenColor = penConfigModel.getColor2();
				}
			}

			{
				final int max = _penColorModel.getColorSet().size();
				for (int i = 0; i < max; ++i) {
					final MyToggleButton b = new MyToggleButton(ctx);
					b.setPenColor(_penColorModel.getColorSet().get(i));
					buttonList.add(b);
				}
				// Grouping the buttons makes getSelectedPenColor report whichever one is checked.
				_myToggleButtonGroup = new MyToggleButtonGroup(buttonList);
			}

			{
				final LinearLayout layout = new LinearLayout(ctx);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setGravity(Gravity.CENTER_HORIZONTAL);
				layout.setPadding(10, 30, 10, 10);
				for (MyToggleButton b : buttonList) {
					layout.addView(b);
				}
				addView(layout);
			}

			{
				_seekBar = new SeekBar(ctx);
				_seekBar.setPadding(60, 30, 60, 30);
				// The bar's range is 0 up to the model's maximum seek value.
				_seekBar.setMax(_penStrokeWidthModel.getMaxValue());
				Float currentStrokeWidth = null;
				{
					// Exactly one branch runs for the clamped index, reading that pen's current
					// width.
					if (targetPenColorButtonIndex == 0) {
						currentStrokeWidth = penConfigModel.getStrokeWidth0();
					}
					if (targetPenColorButtonIndex == 1) {
						currentStrokeWidth = penConfigModel.getStrokeWidth1();
					}
					if (targetPenColorButtonIndex == 2) {
						currentStrokeWidth = penConfigModel.getStrokeWidth2();
					}
				}

				// If no width was read, the bar keeps its default progress.
				if (currentStrokeWidth != null) {
					// Turns the stroke width into the matching seek position through the model's
					// utility.
					int value = _penStrokeWidthModel.getPenStrokeWidthUtils()
						.findValueFromStrokeWidth(currentStrokeWidth);
					_seekBar.setProgress(value);
				}
				addView(_seekBar);

				{

					// The closure matches a button whose color equals the pen's current color; a
					// null color matches no button.
					XPenConfigViewClosure cl=new XPenConfigViewClosure();
				cl.setCurrentSelectedPenColor(currentSelectedPenColor);
					final MyToggleButton button=find(buttonList, cl);
				{
					if (button != null) {
						button.setChecked(true);
					} else if (buttonList.size() > 0) {
						buttonList.get(0).setChecked(true);
					}
				}
				}
			}

		}
	}

	/**
	 * Linear search that returns the first button the closure accepts, or null if none does.
	 */
	private static MyToggleButton find(final List<MyToggleButton> buttonList,final IPenConfigViewClosure cl) {
		for (MyToggleButton button : buttonList) {

			if(cl.call(button)){
				return button;
			}
		}
		return null;
	}
}
