/*
 * Text sink that can print, append a comma and take back a trailing comma.
 */
package com.galvivel.app.mbpro.classic;

interface IPrintWriterOrStringBuffer {
	public void print(String s);
	public void flush();
	public void printComma();
	public void removeLastComma();
}
