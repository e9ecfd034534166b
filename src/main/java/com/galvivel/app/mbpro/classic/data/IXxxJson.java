/*
 * Holds a shared constant that marks an absent uuid in stored JSON; implementing classes inherit
 * it.
 */
package com.galvivel.app.mbpro.classic.data;

public interface IXxxJson {
	String NULL_UUID = "0";
}
