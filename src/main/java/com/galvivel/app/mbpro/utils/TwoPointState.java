/*
 * Three grades of scaled distance between two points, closest first.
 */
package com.galvivel.app.mbpro.utils;

public enum TwoPointState {
	SAME,
	NEAR,
	NORMAL
}
