/*
 * Writes each string one call late and holds the latest one, so removeLastComma can cancel a
 * trailing comma before it is written: print("a"), printComma(), removeLastComma(), flush() writes
 * only "a".
 */
package com.galvivel.app.mbpro.classic;

import java.io.PrintWriter;

class MyPrintWriter implements IPrintWriterOrStringBuffer {

	final private PrintWriter pw;

	MyPrintWriter(final PrintWriter pw) {
		this.pw = pw;
	}

	private String prev;
	private static String COMMA = ",";

	@Override
	public final void printComma() {
		print(COMMA);
	}

	@Override
	public final void removeLastComma() {
		if (prev != null && prev.equals(COMMA)) {
			prev = null;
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
