/*
 * Text sink with one print method, letting JSON output go to a file writer or a string buffer.
 */
package com.galvivel.app.mbpro.io;

@SuppressWarnings("all")
public interface IPrintWriterOrStringBuffer {
  public abstract void print(final String value);
}
