/*
 * Checked exception carrying one fixed message, set by its only constructor.
 */
package com.galvivel.app.mbpro;

public class MyNullPointerException extends Exception{
	public MyNullPointerException() {
		super("NULL pointer exception.");
	}
}
