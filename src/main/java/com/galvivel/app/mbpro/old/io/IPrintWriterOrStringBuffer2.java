/*
 * Output sink that the save code prints through, able to drop a trailing comma.
 */
package com.galvivel.app.mbpro.old.io;

interface IPrintWriterOrStringBuffer2 {
	void flush();

	void printComma();

	void print(String s);

	void removeLastComma();
}
