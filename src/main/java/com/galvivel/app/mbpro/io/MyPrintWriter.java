/*
 * Adapts a PrintWriter to IPrintWriterOrStringBuffer so callers print text without knowing its
 * destination.
 */
package com.galvivel.app.mbpro.io;

import java.io.PrintWriter;

public class MyPrintWriter implements IPrintWriterOrStringBuffer{
	private PrintWriter pw;
	public MyPrintWriter(PrintWriter pw){
		this.pw = pw;
	}
	@Override
	public final void print(String s) {
		this.pw.print(s);
		
	}
}
