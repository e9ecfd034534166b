/*
 * Keeps a single shared Jackson JsonFactory for creating JSON generators.
 */
package com.galvivel.app.mbpro.io.data;

import com.fasterxml.jackson.core.JsonFactory;

public class JacksonUtils {
	public static JsonFactory JSON_FACTORY = new JsonFactory();
}
