/*
 * Adapts a StringBuffer to IPrintWriterOrStringBuffer; each print call appends the text to it.
 */
package com.galvivel.app.mbpro.io;

public class MyStringBuffer implements IPrintWriterOrStringBuffer{
	private StringBuffer sb;
	public MyStringBuffer(StringBuffer sb){
		this.sb = sb;
	}
	
	@Override
	public final void print(String s) {
		this.sb.append(s);
	}

	
}
