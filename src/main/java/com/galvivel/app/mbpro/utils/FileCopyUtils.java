package com.galvivel.app.mbpro.utils;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;

public class FileCopyUtils {
	/**
	 * Replaces dst with the bytes of src. A failure is only logged.
	 */
	public static void copy(File src, File dst) {
		try {
			Files.copy(src, dst);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
