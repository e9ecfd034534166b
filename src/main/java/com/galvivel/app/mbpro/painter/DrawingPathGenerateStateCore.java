/*
 * A cache flag with either the JSON text or a path list.
 */
package com.galvivel.app.mbpro.painter;

import java.util.List;

public interface DrawingPathGenerateStateCore {

	boolean hasDrawingCache();

	String getJson();

	List<DrawingPath> getDrawingPathList();

}
