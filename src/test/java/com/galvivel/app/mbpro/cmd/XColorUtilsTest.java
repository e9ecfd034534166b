/*
 * Checks that fixColor composites a child colour over an opaque parent: opaque red stays red, and
 * half-transparent black over white comes out opaque with red 0x80.
 */
package com.galvivel.app.mbpro.cmd;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XColorUtilsTest {
	@Test
	public void fixColorBlendsATranslucentChildOverItsParent() {
		assertEquals(Color.RED, XColorUtils.fixColor(Color.WHITE, Color.RED));
		final int half = XColorUtils.fixColor(Color.WHITE, Color.argb(0x80, 0, 0, 0));
		assertEquals(0xFF, Color.alpha(half));
		assertEquals(0x80, Color.red(half));
		// toString gives red, green and blue in decimal, separated by commas, without alpha.
		assertEquals("128,128,128", XColorUtils.toString(half));
	}
}
