/*
 * Turns an HTML file into a PDF inside a full-screen WebView and sends the PDF path back to the
 * activity that started it. The HTML path arrives in the "pdfHtmlFilePath" extra, and the screen
 * is kept on while the activity runs. The export waits for the WebView's first size change, then
 * shows a non-cancelable spinner and starts PdfExportUsingWebView with an observer. On success the
 * result is RESULT_OK with the absolute PDF path under KEY_PDF_FILE_PATH; on failure or any setup
 * exception it is RESULT_CANCELED.
 */
package com.galvivel.app.mbstdfree;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.galvivel.app.mbpro.xpdf.IPdfBuilderListener;
import com.galvivel.app.mbpro.xpdf.MyJavascriptInterface;
import com.galvivel.app.mbpro.xpdf.PdfExportUsingWebView;
import com.galvivel.app.mbpro.xpdf.PdfExportUsingWebViewObserver;
import com.galvivel.app.mbstdfree.utils.ExternalStorageUtils2;

import java.io.File;

/**
 *
 * ユーザによってPDF出力が選択された時に利用される{@link Activity}です。
 *
 */
public class PdfExportActivity extends Activity{
// Constants
	static String KEY_PDF_FILE_PATH = "pdfFilePath";
	/**
	 * Fragment tag under which the progress dialog is shown.
	 */
	private static String TAG_MAP_EXPORT_AS_MBFILE = "mapExportAsMbFileOnPdfExportActivity";
// Fields
	private LinearLayout linearLayout;
	private DefaultProgressDialogFragment defaultProgressDialogFragment;
	private MWebView webView;

	/**
	 * HTMLファイルのpath
	 */
	private String mPdfHtmlFilePath;
// Methods
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Intent i = this.getIntent();
		// If the extra is missing, this is null, and new File(null) in proc throws
		// NullPointerException, which ends the activity with RESULT_CANCELED.
		mPdfHtmlFilePath = i.getStringExtra("pdfHtmlFilePath");

		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(getLinearLayout());
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		/*
		 * 以後の処理はwebViewのonSizeChangedで開始します。
		 */
	}
	/**
	 * 処理を実行します。
	 * このメソッドはonSizeChangedで呼出されています。
	 */
	private void proc(){
		// The Activity constructor builds the ProgressDialog right away, so onCreateDialog reuses
		// it.
		defaultProgressDialogFragment = new DefaultProgressDialogFragment(this);
		defaultProgressDialogFragment.show(getFragmentManager(), TAG_MAP_EXPORT_AS_MBFILE);
		try{
			PdfExportUsingWebViewObserver observer = new PdfExportUsingWebViewObserver(){
				@Override
				public void finished(boolean result, File domainFile) {
					if(defaultProgressDialogFragment != null) {
						defaultProgressDialogFragment.dismiss();
					}
					Activity act = PdfExportActivity.this;
					if( result && domainFile != null){
						// The launching intent is reused as result data, so the caller gets its
						// own extras back plus the PDF path.
						Intent data = act.getIntent();
						data.putExtra(KEY_PDF_FILE_PATH, domainFile.getAbsolutePath());
						act.setResult(RESULT_OK, data);
						act.finish();
					} else {
						act.setResult(RESULT_CANCELED);
						act.finish();
					}
				}
			};
			ExternalStorageUtils2 des = new ExternalStorageUtils2(
					this.getApplicationContext()
					);
			// The exporter is not stored anywhere; its outcome reaches this activity only through
			// the observer's finished callback.
			new PdfExportUsingWebView(this,
					new File(mPdfHtmlFilePath),
					getWebView(),
					observer,
					des){
				@Override
				protected MyJavascriptInterface createJavascriptInterface(
						final IPdfBuilderListener pdfBuilderListener){
					return new MyJavascriptInterface(){
						// Since API 17 only methods annotated @JavascriptInterface can be called
						// from page JavaScript; this one passes the string it receives to the
						// builder listener.
						@JavascriptInterface
						@Override
						public void call(final String csvdata){
							pdfBuilderListener.result(csvdata);
						}
					};
				}
			};
		}catch(Exception ignore){
			// Any setup failure removes the spinner and ends with RESULT_CANCELED instead of
			// leaving a dialog the user cannot dismiss.
			if(defaultProgressDialogFragment != null) {
				defaultProgressDialogFragment.dismiss();
			}
			setResult(RESULT_CANCELED);
			finish();
		}// catch(..)
	}
// Inner Class
	class MWebView extends WebView{
		private boolean firstTime = true;
		MWebView(Context context) {
			super(context);
		}
		@Override
        public void onWindowFocusChanged(boolean hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
        }
		@Override
		protected final void onSizeChanged(int w, int h, int ow, int oh) {
			super.onSizeChanged(w, h, ow, oh);
			// firstTime makes sure the export starts only on the first layout pass, once the
			// WebView has a real size; later resizes do not restart it.
			if( firstTime){
				firstTime = false;
				proc();
			}
		}
	} // class
	private MWebView getWebView() {
		// Created lazily so that the layout and the exporter share the same WebView instance.
		if( webView == null){
			webView = new MWebView(this);
		}
		return webView;
	}
	public final LinearLayout getLinearLayout() {
		if(linearLayout == null){
			linearLayout = new LinearLayout(this);
			linearLayout.setBackgroundColor(Color.WHITE);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.addView(getWebView());
		}
		return linearLayout;
	}
	//-----------------------------------------------------------------------
	/**
	 *
	 *
	 * 処理中に表示されるプログレスダイアログです。
	 *
	 */
	public static class DefaultProgressDialogFragment extends DialogFragment{
		private ProgressDialog pd;
		/**
		 * The system recreates fragments through the public no-argument constructor; pd is then
		 * null, and onCreateDialog builds the dialog.
		 */
		public DefaultProgressDialogFragment(){
			setCancelable(false);
		}
		public DefaultProgressDialogFragment(Activity activity){
			setCancelable(false);
			pd = new ProgressDialog(activity);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage(activity.getResources().getText(R.string.processing_please_wait) );
		}
		@Override
		public final Dialog onCreateDialog(Bundle savedInstanceState){
			if(pd == null){
				pd = new ProgressDialog(getActivity());
				pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pd.setMessage(getActivity().getResources().getText(R.string.processing_please_wait) );
			}
			return pd;
		}
		@Override
	    public void onCancel(DialogInterface dialog ){
			super.onCancel(dialog);
	    }
	}
}
