/*
 * Makes a list of toggle buttons mutually exclusive by giving each the same checked-change
 * listener, and tells its own listeners which button was checked. Only checks are acted on;
 * unchecks are ignored.
 */
package com.galvivel.app.mbpro.pen;

import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

public class MyToggleButtonGroup {

	private List<MyToggleButton> list;
	private List<MyToggleButtonGroupListener> listenerList = new ArrayList<MyToggleButtonGroupListener>();

	public final List<MyToggleButton> getMyToggleButtonList() {
		return list;
	}

	public MyToggleButtonGroup(List<MyToggleButton> list) {
		this.list = list;

		final CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {

					// This loop also unchecks buttonView itself, which is why it is checked again
					// right after.
					for (MyToggleButton b : MyToggleButtonGroup.this.list) {
						b.setChecked(false);
					}

					buttonView.setChecked(true);

					for (MyToggleButtonGroupListener l : listenerList) {
						l.checked((MyToggleButton) buttonView);
					}
				}
			}
		};
		for (MyToggleButton b : list) {
			b.setOnCheckedChangeListener(listener);
		}
	}

	final void addListener(MyToggleButtonGroupListener l) {
		this.listenerList.add(l);
	}

	public MyToggleButton getSelectedToggleButton() {
		MyToggleButton retVal = null;
		// Returns the first checked button in list order, or null when none is checked.
		for (MyToggleButton b : this.list) {
			if (b.isChecked()) {
				retVal = b;
				break;
			}
		}
		return retVal;
	}
}
