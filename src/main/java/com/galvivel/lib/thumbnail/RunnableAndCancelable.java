/*
 * A Runnable that can also report whether it has been cancelled.
 */
package com.galvivel.lib.thumbnail;

public interface RunnableAndCancelable extends Runnable {
	boolean isCancel();
}
