/*
 * Shares the NULL_UUID sentinel written in place of absent uuids.
 */
package com.galvivel.app.mbpro.old.io.data;

public interface IXxxJson {
    final static String NULL_UUID = "0";
}
