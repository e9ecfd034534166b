/*
 * Single callback that receives MapViewControllerActionEvent instances.
 */
package com.galvivel.app.mbpro.event;

public interface MapViewControllerActionListener {
	public void actionPerformed(MapViewControllerActionEvent e);
}
