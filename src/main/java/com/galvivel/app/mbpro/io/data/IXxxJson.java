/*
 * Declares one shared string constant that implementing classes inherit as NULL_UUID.
 */
package com.galvivel.app.mbpro.io.data;

public interface IXxxJson {
	public static final String NULL_UUID = "0";
}
