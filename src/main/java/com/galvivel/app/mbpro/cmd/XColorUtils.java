package com.galvivel.app.mbpro.cmd;

import android.graphics.Color;

public class XColorUtils {

	/**
	 * @return the color as "r,g,b"
	 */
	public static String toString(int color) {
		StringBuffer sb = new StringBuffer();

		sb.append(Color.red(color));

		sb.append(",");
		sb.append(Color.green(color));

		sb.append(",");
		sb.append(Color.blue(color));

		return sb.toString();
	}

	/**
	 * childColor may be translucent. It is fixed to a non-translucent color
	 * by blending it with parentColor; argb(r, g, b) in [0 to 255].
	 */
	public static int fixColor(int parentColor, int childColor) {
		// translucent
		final int sourceAlpha = Color.alpha(childColor);

		// Fully opaque children are returned as they are; anything below 255 comes back opaque.
		if (sourceAlpha < 255) {
			// 0.0 to 1.0
			final float r1 = Color.red(parentColor) / 255f;
			final float g1 = Color.green(parentColor) / 255f;
			final float b1 = Color.blue(parentColor) / 255f;

			// 0.0 to 1.0
			final float r2 = Color.red(childColor) / 255f;
			final float g2 = Color.green(childColor) / 255f;
			final float b2 = Color.blue(childColor) / 255f;

			// Child alpha scaled to 0..1, e.g. 128 gives about 0.502.
			final float value2 = sourceAlpha / 255f;

			// 0.0 to 1.0
			final float r3 = r1 * value2 + r2 * (1f - value2);
			final float g3 = g1 * value2 + g2 * (1f - value2);
			final float b3 = b1 * value2 + b2 * (1f - value2);

			// The casts truncate, so 0.999 * 255 becomes 254, not 255.
			int color3 = Color.argb(255, (int) (r3 * 255), (int) (g3 * 255),
					(int) (b3 * 255));

			return color3;
		}
		return childColor;
	}

	/**
	 * ColorTest.fix for the theme configs outside this package: alpha 0xb6.
	 */
	public static int fix(int color) {
		return ColorTest.fix(color);
	}

	/**
	 * ColorTest.fix for the theme configs outside this package: the given alpha.
	 */
	public static int fix(int color, int alpha) {
		return ColorTest.fix(color, alpha);
	}

}
