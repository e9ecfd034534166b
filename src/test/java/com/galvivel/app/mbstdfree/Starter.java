package com.galvivel.app.mbstdfree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Starts the app as its launcher would and writes a screenshot to target/start/main.png. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = HostSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Starter {
	@Test
	public void start() throws Exception {
		Host.screenshot(Host.start(), new File("target/start/main.png"));
	}
}
