/*
 * Builds a ProgressDialog from a ProgressDialogParams by copying its title, message, cancelable
 * flag and style. A spinner becomes indeterminate, and any other style becomes a determinate bar
 * using the params' max and starting progress.
 */
package com.galvivel.app.mbstdfree;

import android.app.Activity;
import android.app.ProgressDialog;

class ProgressDialogFactory{
	/**
	 * プログレスダイアログを作成します。
	 * @param activity
	 * @param progressDialogParams
	 * @return {@link ProgressDialog}
	 */
	static ProgressDialog createDialog(Activity activity,
			ProgressDialogParams progressDialogParams
			){
		ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle(progressDialogParams.getTitle());
		progressDialog.setMessage(progressDialogParams.getMsg());
		progressDialog.setCancelable(progressDialogParams.isCancelable());
		progressDialog.setProgressStyle(progressDialogParams.getProgressStyle());
		// For params from getInstanceAsHorizontal this branch is not taken, and the bar starts at
		// 0 of 100; max and progress are ignored for spinners.
		if(progressDialogParams.isProgressStyleSpinner() ){
			progressDialog.setIndeterminate(true);
		} else {
			progressDialog.setIndeterminate(false);
			progressDialog.setMax(progressDialogParams.getMax());
			progressDialog.setProgress(
					progressDialogParams.getProgress()
			);
		}
		return progressDialog;
	}
}
