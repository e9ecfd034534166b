/*
 * Text sink for JSON output that can write a comma, drop a trailing comma, and flush;
 * MyPrintWriter2 implements it.
 */
package com.galvivel.app.mbpro.io;

interface IPrintWriterOrStringBuffer2
{
	public void printComma();

	public void removeLastComma();

	public void print(String s);

	public void flush();
}
