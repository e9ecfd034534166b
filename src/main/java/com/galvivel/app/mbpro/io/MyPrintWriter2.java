package com.galvivel.app.mbpro.io;

import java.io.PrintWriter;

/**
 * holds back the last printed piece so that a trailing comma can be dropped
 */
class MyPrintWriter2 implements IPrintWriterOrStringBuffer2 {

	private static String COMMA = ",";
	private PrintWriter pw;

	MyPrintWriter2(PrintWriter pw) {
		this.pw = pw;
	}

	@Override
	public final void printComma() {
		print(COMMA);
	}

	@Override
	public final void removeLastComma() {
		if ((this.prev != null) && this.prev.equals(COMMA)) {
			this.prev = null;
		}
	}

	private String prev;

	/**
	 * Each piece is written only when the next one arrives. The latest piece therefore stays in
	 * prev, where removeLastComma can still discard it.
	 */
	@Override
	public final void print(String s) {
		if (this.prev != null) {
			pw.print(this.prev);
		}
		this.prev = s;
	}

	@Override
	public final void flush() {
		// Writes the held piece but keeps prev and does not flush pw itself.
		if (this.prev != null) {
			pw.print(this.prev);
		}
	}
}
