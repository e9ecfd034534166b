/*
 * Delays every string by one print, so the last string given can still be discarded. Example:
 * after print(item) and printComma, removeLastComma clears the pending ",", and the following
 * print("]") emits nothing before it. flush writes the pending string without clearing it, so it
 * must be the final call.
 */
package com.galvivel.app.mbpro.old.io;

import java.io.PrintWriter;

/**
 * to remove the last ","
 */
class MyPrintWriter2 implements IPrintWriterOrStringBuffer2 {
	private static String COMMA = ",";
	private final PrintWriter pw;
	private String prev;

	MyPrintWriter2(PrintWriter pw) {
		this.pw = pw;
	}

	@Override
	public final void printComma() {
		print(COMMA);
	}

	@Override
	public final void removeLastComma() {
		if (prev != null) {
			if (prev.equals(COMMA)) {
				prev = null;
			}
		}
	}

	@Override
	public final void print(String s) {
		if (prev != null) {
			pw.print(prev);
		}
		prev = s;
	}

	@Override
	public final void flush() {
		if (prev != null) {
			pw.print(prev);
		}
	}
}
