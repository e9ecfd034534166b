/*
 * Receiver object exposed to page JavaScript, taking one string argument per call.
 */
package com.galvivel.app.mbpro.xpdf;

/**
 * HTMLからJavascriptコードを実行するための受け取り先を表します。
 * 
 * 
 */
public interface MyJavascriptInterface {
	public void call(String arg);
}
