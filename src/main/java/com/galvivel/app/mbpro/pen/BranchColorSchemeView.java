/*
 * Color panel for the theme's branch color list: one toggle button per branch color, in list
 * order, in a centered row above the shared swatch chooser. Checking a button clears the chooser,
 * and picking a swatch recolors the checked button through the base class.
 */
package com.galvivel.app.mbpro.pen;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.galvivel.app.mbpro.db.model.theme.ThemeConfig;

import java.util.ArrayList;
import java.util.List;

public class BranchColorSchemeView extends AbstractColorView {

	private static List<MyToggleButton> createCurrentList(Context ctx,
			ThemeConfig tc) {
		List<MyToggleButton> currentList = new ArrayList<MyToggleButton>();

		// The theme must supply at least one branch color, because the constructor checks the
		// first button and an empty list would throw IndexOutOfBoundsException.
		final int max = tc.getBranchColorList().size();
		for (int i = 0; i < max; i++) {
			MyToggleButton b = new MyToggleButton(ctx);
			b.setPenColor(tc.getBranchColorList().get(i));
			currentList.add(b);
		}

		return currentList;
	}

	public BranchColorSchemeView(Context ctx, ThemeConfig themeConfig) {
		super(ctx);

		setOrientation(LinearLayout.VERTICAL);
		setPadding(10, 10, 10, 10);

		LinearLayout mainLayout = new LinearLayout(ctx);
		mainLayout.setPadding(10, 30, 10, 30);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		addView(mainLayout);

		LinearLayout layout = new LinearLayout(ctx);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setPadding(0, 0, 0, 30);

		final List<MyToggleButton> currentList = createCurrentList(ctx,
				themeConfig);
		setCurrentMyToggleButtonGroup(new MyToggleButtonGroup(currentList));

		for (MyToggleButton b : currentList) {
			layout.addView(b);
		}
		mainLayout.addView(layout);

		mainLayout.addView(getColorChooserView());

		// Checked after the group is installed so its listener runs and the first color starts
		// selected.
		currentList.get(0).setChecked(true);
	}

}
