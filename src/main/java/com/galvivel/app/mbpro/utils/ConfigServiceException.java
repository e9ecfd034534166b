/*
 * Checked, package-private exception that adds no state or constructors.
 */
package com.galvivel.app.mbpro.utils;

@SuppressWarnings("serial")
class ConfigServiceException extends Exception {

}
