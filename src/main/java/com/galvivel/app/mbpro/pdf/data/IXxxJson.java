/*
 * Gives the JSON loaders the uuid value "0", meaning no reference.
 */
package com.galvivel.app.mbpro.pdf.data;

public interface IXxxJson {

    static final String NULL_UUID = "0";
}
