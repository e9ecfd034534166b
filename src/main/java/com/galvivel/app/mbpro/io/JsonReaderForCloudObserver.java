/*
 * Callback that receives one record's uuid, update time, numeric data type and JSON text.
 */
package com.galvivel.app.mbpro.io;

public interface JsonReaderForCloudObserver {

	public void call(String uuid, long updateTime, int dataType, String json);

}
