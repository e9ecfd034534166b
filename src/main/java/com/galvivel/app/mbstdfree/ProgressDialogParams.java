/*
 * Holds the settings that ProgressDialogFactory turns into a ProgressDialog. Instances come from
 * the two static factories, because title, message, max and progress have private setters. Only
 * cancelable and style can be changed later from within the package. A spinner instance leaves max
 * and progress at 0, and a style never set counts as a spinner.
 */
package com.galvivel.app.mbstdfree;

import android.app.ProgressDialog;

/**
 * プログレスダイアログの設定値を保持します。
 *
 * この設定値を用いることでプログレスダイアログを生成することができます。
 */
class ProgressDialogParams{
	private String title;
	private String msg;
	private int max;
	private int progress;
	/** プログレススタイルを表します。 */
	private Integer progressStyle;
	/** キャンセル可能かどうかを表します。 */
	private boolean cancelable;
// Static Methods
	/**
	 * {@link ProgressDialog#STYLE_SPINNER}のParamsを取得します。
	 * @param title
	 * @param msg
	 * @param cancelable
	 * @return
	 */
	static ProgressDialogParams getInstanceAsSpinner(String title,
			String msg,
			boolean cancelable){
		ProgressDialogParams progressDialogParams = new ProgressDialogParams();
		progressDialogParams.setTitle( title );
		progressDialogParams.setMsg(msg);
		progressDialogParams.setProgressStyle(
				ProgressDialog.STYLE_SPINNER
		);
		progressDialogParams.setCancelable(cancelable);
		return progressDialogParams;
	}
	/**
	 * {@link ProgressDialog#STYLE_HORIZONTAL}のParamsを取得します。
	 * @param title
	 * @param msg
	 * @param cancelable
	 * @return
	 */
	static ProgressDialogParams getInstanceAsHorizontal(String title,
			String msg,
			boolean cancelable
			){
		ProgressDialogParams progressDialogParams = new ProgressDialogParams();
		progressDialogParams.setTitle( title);
		progressDialogParams.setMsg(msg);
		progressDialogParams.setProgressStyle(
				ProgressDialog.STYLE_HORIZONTAL
		);
		// A horizontal bar starts at 0 out of 100.
		progressDialogParams.setMax(100);
		progressDialogParams.setProgress(0);
		progressDialogParams.setCancelable(cancelable);
		return progressDialogParams;
	}
// Methods
	private void setMax(int max){
		this.max = max;
	}
	int getMax(){
		return max;
	}
	private void setProgress(int progress){
		this.progress = progress;
	}
	int getProgress(){
		return progress;
	}
	String getTitle(){
		return title;
	}
	private void setTitle(String title){
		this.title = title;
	}
	String getMsg(){
		return msg;
	}
	private void setMsg(String msg){
		this.msg = msg;
	}
	boolean isCancelable(){
		return cancelable;
	}
	void setCancelable(boolean cancelable){
		this.cancelable = cancelable;
	}
	boolean isProgressStyleSpinner(){
		// Goes through getProgressStyle, so params with no style set also count as spinners.
		return getProgressStyle() == ProgressDialog.STYLE_SPINNER;
	}
	/**
	 * プログレススタイルを返します。
	 * @return {@link ProgressDialog#STYLE_HORIZONTAL}又は、
	 *        {@link ProgressDialog#STYLE_SPINNER}
	 */
	int getProgressStyle(){
		// A null style defaults to STYLE_SPINNER and is stored, so the factory makes an
		// indeterminate dialog from otherwise empty params.
		if( progressStyle == null ){
			progressStyle = ProgressDialog.STYLE_SPINNER;
		}
		return progressStyle;
	}
	void setProgressStyle(int progressStyle){
		// Switching a horizontal instance to STYLE_SPINNER here makes the factory ignore its max
		// and progress.
		this.progressStyle = progressStyle;
	}
}
