/*
 * Runs after a PDF export: on success it opens the exported file with any app that handles
 * "application/pdf" through ACTION_VIEW. If no such app exists, it shows an alert with a single OK
 * button instead. On failure it does nothing.
 */
package com.galvivel.app.mbstdfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * PDF出力後の挙動を行うクラスです。
 *
 */
class PostPdfExportThread implements Runnable{
	private Activity activity;

	private boolean success;
	private File exportPdfFile;
// Constructor
	PostPdfExportThread(Activity activity, boolean success, File exportPdfFile){
		this.activity = activity;
		this.success = success;
		this.exportPdfFile = exportPdfFile;
	}
// Methods
	private Activity getActivity() {
		return activity;
	}
	@Override
	public final void run(){
		if( success ){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + exportPdfFile.getPath())
					, "application/pdf");
			try{
				getActivity().startActivity(intent);
			}catch(ActivityNotFoundException e){
				// ActivityNotFoundException means no installed app accepts the intent, so the user
				// gets an explanation instead of a crash.
				showDialogNoAppCanViewPdf();
			}

		}
	}
	/**
	 * 「PDFを表示するアプリがない」という旨のダイアログを表示します。
	 */
	private void showDialogNoAppCanViewPdf(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.dialog_export_board_as_pdf_title_label);
		builder.setMessage(R.string.dialog_export_board_as_pdf_msg_label);
		builder.setPositiveButton(R.string.ok_button_label, new DialogInterface.OnClickListener(){
			// The listener is empty, so pressing OK only dismisses the dialog.
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		});
		builder.show();
	}
}
