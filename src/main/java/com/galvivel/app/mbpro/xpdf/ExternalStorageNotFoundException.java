package com.galvivel.app.mbpro.xpdf;

/**
 * removable storage (SD/USB)を利用できない場合に送出されます。
 *
 */
public class ExternalStorageNotFoundException extends Exception {

}
