/*
 * Lays out a grid of toggle buttons for the distinct colors used across three pens, so that one
 * can be chosen. The constructor merges the pens' color sets without duplicates, splits them into
 * rows of six, adds each row as a centered horizontal layout, and puts all buttons into one group
 * so only one can be checked at a time. Nothing is checked initially, and getSelectedPenColor
 * reports the checked button's color or null.
 */
package com.galvivel.app.mbpro.pen;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.galvivel.app.mbpro.config.IPenColorModel;
import com.galvivel.app.mbpro.config.IPenConfigModel;

import java.util.ArrayList;
import java.util.List;

public class GroupColorChangeView extends LinearLayout {

	private MyToggleButtonGroup myToggleButtonGroup;

	public MyToggleButtonGroup getMyToggleButtonGroup() {
		return myToggleButtonGroup;
	}

	public void setMyToggleButtonGroup(MyToggleButtonGroup myToggleButtonGroup) {
		this.myToggleButtonGroup = myToggleButtonGroup;
	}

	/**
	 * Returns null until a button is checked, since the constructor preselects none.
	 */
	public final Integer getSelectedPenColor() {
		final MyToggleButton button = myToggleButtonGroup
				.getSelectedToggleButton();
		return (button != null) ? button.getPenColor() : null;
	}

	/**
	 * Dedupes by the string form of each value and keeps first occurrences in pen 0, 1, 2 order;
	 * for pen 0 colors A, B and pen 1 colors B, C the result is A, B, C. Lookup in checkList is
	 * linear, so the cost grows with the square of the color count.
	 */
	public List<Integer> createUniqueColorList(IPenConfigModel penConfigModel) {
		List<String> checkList = new ArrayList<String>();
		List<Integer> colorList = new ArrayList<Integer>();

		final IPenColorModel pen0ColorModel = penConfigModel.getPen0ColorModel();
		final IPenColorModel pen1ColorModel = penConfigModel.getPen1ColorModel();
		final IPenColorModel pen2ColorModel = penConfigModel.getPen2ColorModel();
		for (Integer it : pen0ColorModel.getColorSet()) {
			String s = String.valueOf(it);
			if (!checkList.contains(s)) {
				colorList.add(it);
				checkList.add(s);
			}
		}
		for (Integer it : pen1ColorModel.getColorSet()) {
			String s = String.valueOf(it);
			if (!checkList.contains(s)) {
				colorList.add(it);
				checkList.add(s);
			}
		}
		for (Integer it : pen2ColorModel.getColorSet()) {
			String s = String.valueOf(it);
			if (!checkList.contains(s)) {
				colorList.add(it);
				checkList.add(s);
			}
		}

		return colorList;
	}

	public GroupColorChangeView(Context ctx, IPenConfigModel penConfigModel) {
		super(ctx);

		setOrientation(LinearLayout.VERTICAL);
		setPadding(10, 10, 10, 10);

		final List<Integer> colorList = createUniqueColorList(penConfigModel);

		LinearLayout mainLayout = new LinearLayout(ctx);
		mainLayout.setPadding(10, 30, 10, 30);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		addView(mainLayout);

		List<List<MyToggleButton>> buttonListList = createButtonListList(ctx,
				colorList);
		for (List<MyToggleButton> buttonList : buttonListList) {
			mainLayout.addView(createLayout(ctx, buttonList));
		}

		List<MyToggleButton> allButtonList = new ArrayList<MyToggleButton>();
		for (List<MyToggleButton> buttonList : buttonListList) {
			for (MyToggleButton it : buttonList) {
				allButtonList.add(it);
			}
		}

		// The group spans every row, so checking a button in one row unchecks buttons in the
		// others.
		this.myToggleButtonGroup = new MyToggleButtonGroup(allButtonList);

	}

	private List<List<MyToggleButton>> createButtonListList(Context ctx,
			List<Integer> colorList) {
		List<List<MyToggleButton>> buttonListList;
		List<Integer> colorList0 = new ArrayList<Integer>();
		List<Integer> colorList1 = new ArrayList<Integer>();
		List<Integer> colorList2 = new ArrayList<Integer>();

		// Indexes 0 to 5 go to the first row, 6 to 11 to the second and 12 to 17 to the third;
		// anything from index 18 on is dropped. With 14 colors the rows hold 6, 6 and 2 buttons.
		for (int i = 0; i < colorList.size(); i++) {
			if (i < 6) {
				colorList0.add(colorList.get(i));
			} else if (i < 12) {
				colorList1.add(colorList.get(i));
			} else if (i < 18) {
				colorList2.add(colorList.get(i));
			}
		}
		buttonListList = new ArrayList<List<MyToggleButton>>();
		// Empty rows are skipped, so fewer than 13 colors give fewer than three rows and an empty
		// color list gives none.
		if (colorList0.size() > 0) {
			buttonListList.add(createButtonList(ctx, colorList0));
		}
		if (colorList1.size() > 0) {
			buttonListList.add(createButtonList(ctx, colorList1));
		}
		if (colorList2.size() > 0) {
			buttonListList.add(createButtonList(ctx, colorList2));
		}
		return buttonListList;
	}

	private List<MyToggleButton> createButtonList(Context ctx,
			List<Integer> colorList) {
		final List<MyToggleButton> buttonList = new ArrayList<MyToggleButton>();

		for (Integer it : colorList) {
			MyToggleButton b = new MyToggleButton(ctx);
			b.setPenColor(it);
			buttonList.add(b);
		}
		return buttonList;
	}

	private LinearLayout createLayout(Context ctx,
			List<MyToggleButton> buttonList) {
		LinearLayout layout = new LinearLayout(ctx);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setPadding(10, 10, 10, 10);
		for (MyToggleButton b : buttonList) {
			layout.addView(b);
		}
		return layout;
	}

}
