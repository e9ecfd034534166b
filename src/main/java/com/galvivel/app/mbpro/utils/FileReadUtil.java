package com.galvivel.app.mbpro.utils;

import com.google.common.io.CharStreams;

import java.io.BufferedReader;
import java.io.IOException;

public class FileReadUtil {
	/**
	 * Reads to the end; the caller closes the reader.
	 */
	public static String toString(BufferedReader br) throws IOException {
		return CharStreams.toString(br);
	}
}
