/*
 * Base for the color panels: it pairs a swatch chooser with a group of toggle buttons. Picking a
 * swatch recolors whichever toggle button is checked, and checking a toggle button clears the
 * chooser's highlight. Subclasses must install their group with setCurrentMyToggleButtonGroup
 * before checking any button, or the clearing listener is not yet attached.
 */
package com.galvivel.app.mbpro.pen;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;

abstract class AbstractColorView extends LinearLayout {

	private final MyColorChooserView ccv;
	protected final MyColorChooserView getColorChooserView(){
		return ccv;
	}
	
	
	AbstractColorView(Context ctx) {
		super(ctx);
		ccv = createColorChooserView(ctx);

	}

	private MyToggleButtonGroup _currentMyToggleButtonGroup;

	protected final void setCurrentMyToggleButtonGroup(MyToggleButtonGroup g) {
		this._currentMyToggleButtonGroup = g;
		this._currentMyToggleButtonGroup
				.addListener(new MyToggleButtonGroupListener() {

					@Override
					public void checked(MyToggleButton button) {
						getColorChooserView().clearSelection();
					}
				});
	}

	public final MyToggleButtonGroup getCurrentMyToggleButtonGroup() {
		// If no group has been installed this returns an empty one, so swatch picks then change
		// nothing.
		if (_currentMyToggleButtonGroup == null) {
			_currentMyToggleButtonGroup = new MyToggleButtonGroup(
					new ArrayList<MyToggleButton>());
		}
		return _currentMyToggleButtonGroup;
	}

	private MyColorChooserView createColorChooserView(Context ctx) {

		MyColorChooserView colorChooserView = new MyColorChooserView(ctx);
		colorChooserView.addListener(new MyColorChooserViewListener() {

			@Override
			public void checked(MyColorButton button) {
				final MyToggleButton selectedButton = getCurrentMyToggleButtonGroup()
						.getSelectedToggleButton();
				if (selectedButton != null) {
					selectedButton.setPenColor(button.getColor());
					// setPenColor only drops the cached paint, so invalidate is needed to redraw
					// in the new color.
					selectedButton.invalidate();
				}
			}
		});
		return colorChooserView;
	}

}
