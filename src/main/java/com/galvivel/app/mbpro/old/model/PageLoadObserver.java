package com.galvivel.app.mbpro.old.model;

/**
 * Receives loaded pages one at a time; the last call passes finished true.
 */
public interface PageLoadObserver {
	/**
	 * @param finished : when all data are loaded, this param will set to true.
	 */
	public abstract void loaded(Page page, boolean finished);
}
