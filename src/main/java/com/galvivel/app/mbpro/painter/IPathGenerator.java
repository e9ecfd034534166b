/*
 * Single-method source of a newly built list of drawing paths.
 */
package com.galvivel.app.mbpro.painter;

import java.util.List;

interface IPathGenerator {
	List<DrawingPath> createDrawingPathList();
}
