/*
 * Runs a PDF export by loading an HTML file into a WebView and receiving the PDF back through a
 * JavaScript bridge. The constructor first reserves a UUID-named output file. On the UI thread it
 * then enables JavaScript, registers the subclass-built bridge as "callbackTarget" wrapping the
 * internal listener, and loads the HTML. When the page calls back, the listener writes the string
 * to the output file and notifies the observer with true and the file. It reports false and null
 * instead if the content is null or writing fails.
 */
package com.galvivel.app.mbpro.xpdf;

import android.app.Activity;
import android.webkit.WebView;

import com.galvivel.app.mbpro.utils.IExternalStorageUtils2;

import java.io.File;
import java.io.FileOutputStream;

/**
 * PDFイメージを作成します。
 * 
 * 
 */
public abstract class PdfExportUsingWebView {

	private final IPdfBuilderListener mPdfBuilderListener = new IPdfBuilderListener() {
		@Override
		public void result(String pdfContent) {
			if (pdfContent != null) {
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(
							PdfExportUsingWebView.this.exportPdfFile);
					// ISO-8859-1 turns each char from U+0000 to U+00FF into the single byte of the
					// same value, so binary PDF data carried in a String is written back byte for
					// byte.
					String encoding = "ISO-8859-1";
					fos.write(pdfContent.getBytes(encoding));
					fos.close();
					// finished
					PdfExportUsingWebView.this.observer.finished(true,
							PdfExportUsingWebView.this.exportPdfFile);

				} catch (Exception e) {
					// The stream is closed before failure is reported, and close errors are
					// swallowed so the observer is still called exactly once.
					if (fos != null) {
						try {
							fos.close();
						} catch (Exception closeError) {
							// ignore
						}
					}
					PdfExportUsingWebView.this.observer.finished(false, null);
				}
			} else {
				// finished
				PdfExportUsingWebView.this.observer.finished(false, null);
			}
		}
	};
	private final Activity activity;
	private final File mPdfHtmlFile;
	private final WebView webView;
	private final PdfExportUsingWebViewObserver observer;

	/**
	 * PDF出力用のHTMLファイルを指定します。
	 * 
	 * @param pdfHtmlFile
	 */
	/*
	 * コンストラクタ内部でUIを作成しています。これを外部に出すべきか？ (動作をわかりにくくさせている)
	 */
	public PdfExportUsingWebView(Activity activity, File pdfHtmlFile,
			WebView webView, PdfExportUsingWebViewObserver observer, 
			IExternalStorageUtils2 externalStorageUtils2)
			throws Exception {
		this.activity = activity;
		this.mPdfHtmlFile = pdfHtmlFile;
		this.webView = webView;
		this.observer = observer;

		ExternalStorageUtilsForPdf esUtil = new ExternalStorageUtilsForPdf(externalStorageUtils2);
		// Throws ExternalStorageNotFoundException before any WebView work when no home directory
		// is available.
		this.exportPdfFile = esUtil.createExportPdfFile();

		// WebView must be touched on the UI thread, so setup is posted there and this constructor
		// may be called from any thread.
		this.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebView wv = PdfExportUsingWebView.this.webView;
				wv.getSettings().setJavaScriptEnabled(true);
				wv.addJavascriptInterface(PdfExportUsingWebView.this
						.createJavascriptInterface(mPdfBuilderListener),
						"callbackTarget");
				wv.loadUrl(PdfExportUsingWebView.this.mPdfHtmlFile.toURI()
						.toString().replaceAll("file:", "file://"));
			}
		});
	}

	private Activity getActivity() {
		return this.activity;
	}

	private final File exportPdfFile;
	
	/**
	 * Subclasses build the object that page JavaScript calls, wrapping the given listener so the
	 * PDF string reaches it.
	 */
	protected abstract MyJavascriptInterface createJavascriptInterface(
			IPdfBuilderListener pdfObserver);

}
