/*
 * Returns a new empty list for any bounds, so nothing is drawn.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class DummyIcon extends AbstractIcon {

	@Override
	protected List<Path> createPathList() {
		return new ArrayList<Path>();
	}

}
