/*
 * Callback that receives the generated PDF as a string; PdfExportUsingWebView treats null as
 * failure.
 */
package com.galvivel.app.mbpro.xpdf;

public interface IPdfBuilderListener {
	
	public void result(String pdfContent);

}
