/*
 * Single callback that receives BoardViewActionEvent notifications.
 */
package com.galvivel.app.mbpro.event;

public interface BoardViewActionListener {
	public void actionPerformed(BoardViewActionEvent e);
}
