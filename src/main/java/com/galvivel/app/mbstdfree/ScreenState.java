/*
 * Two screen states, map and finder, as enum constants.
 */
package com.galvivel.app.mbstdfree;

enum ScreenState {
	MAP
	, FINDER
}
