package com.galvivel.app.mbpro.old.model;

/**
 * Fed by Group.load with one group per uuid in order; isLast is true only on the final call.
 */
public interface GroupLoadObserver {
	/**
	 * 
	 * @param group next group that is loaded.
	 * @param isLast true if it is the last group that is loaded.
	 */
	void loaded(final Group group, final boolean isLast); 
}
