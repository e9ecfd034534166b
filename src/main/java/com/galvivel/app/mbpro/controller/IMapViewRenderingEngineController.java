/*
 * Switches the map view's rendering engine off, on, or off for a while.
 */
package com.galvivel.app.mbpro.controller;

public interface IMapViewRenderingEngineController {
	void setRenderingEngineStateDisabled();
	void setRenderingEngineStateDisabledForAWhile();
	void setRenderingEngineStateEnabled();
}
