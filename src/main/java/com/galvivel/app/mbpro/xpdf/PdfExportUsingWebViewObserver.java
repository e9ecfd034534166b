/*
 * Receives the export outcome: true with the written PDF file, or false with null.
 */
package com.galvivel.app.mbpro.xpdf;

import java.io.File;

/**
 * PDFエクスポート処理が終了したら呼ばれます。
 *
 */
public interface PdfExportUsingWebViewObserver {

	public void finished(boolean result, File file);
	
}
