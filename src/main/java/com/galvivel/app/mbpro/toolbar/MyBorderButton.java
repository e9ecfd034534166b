/*
 * Base for border buttons that sets its icon's padding to 16% of the button's larger side.
 */
package com.galvivel.app.mbpro.toolbar;

import com.galvivel.app.mbpro.awt.XPadding;
import com.galvivel.app.mbpro.view.button.BorderButton;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;

abstract class MyBorderButton extends BorderButton {

	protected void resetPadding() {
		// Example: a 50x40 button gives v = 50 and padding 8. A zero size or a missing icon leaves
		// the padding unchanged.
		final float v = Math.max(getHeight(), getWidth());
		if (v > 0) {
			final AbstractIcon mIcon = getIcon();
			if (mIcon != null) {
				final float ratio = 0.16f;
				mIcon.setPadding(new XPadding(ratio * v));
			}
		}
	}
}
