/*
 * Lists three states for a rendering engine, with no behaviour attached.
 */
package com.galvivel.app.mbpro.controller;

enum RenderingEngineStatus {
	ENABLED,
	DISABLED,
	DISABLED_FOR_A_WHILE;
}
