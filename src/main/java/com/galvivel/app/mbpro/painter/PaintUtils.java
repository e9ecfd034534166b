/*
 * Builds the dash pattern that outlines groups: equal dash and gap lengths of 12 units times the
 * scale, starting at phase 0, so scale 0.5 gives 6-pixel dashes and 6-pixel gaps.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.DashPathEffect;

class PaintUtils {

	
	public static DashPathEffect createDashPathEffectForGrouping(float scale) {
		float unit = 12.0f;
		float[] array = {unit*scale, unit*scale};
		return new DashPathEffect(array, 0);
	}


}
