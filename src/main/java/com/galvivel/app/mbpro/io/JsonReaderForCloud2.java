/*
 * Reads one record object from a Reader or a parsed JsonObject. It reports the record to the
 * observer only when uuid, updateTime, dataType and an object-valued "json" field are all present.
 * Before the callback, the type name is converted to its integer code and the nested object is
 * turned back into a JSON string. Records that fail the check are dropped without any callback or
 * error.
 */
package com.galvivel.app.mbpro.io;

import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.io.Reader;

/**
 * 
 * <pre>
 *  {
 *    "uuid": "AA",
 *    "updateTime": "123456789"
 *    "dataType": "NODE" | "STROKE" | "GROUP",
 *    "json": "..."
 *  }
 * </pre>
 * 
 */
@SuppressWarnings("all")
public class JsonReaderForCloud2 {
  private static final String ENC = "UTF-8";
  
  public final void parse(final Reader reader, final JsonReaderForCloudObserver callback) {
    // When no object is produced from the reader, the callback is not invoked.
    final JsonObject jsonObj = JsonReadUtils.toJsonObject(reader);
    if (jsonObj != null) {
      this.parse(jsonObj, callback);
    }
  }
  
  public final void parse(final JsonObject jsonObj, final JsonReaderForCloudObserver callback) {
    final String uuid = JsonReadUtils.getString(jsonObj, "uuid");
    final Long updateTime = JsonReadUtils.getLong(jsonObj, "updateTime");
    final String dataTypeAsString = JsonReadUtils.getString(jsonObj, "dataType");
    final JsonObject valueObject = JsonReadUtils.getJsonObject(jsonObj, "json");
    // All four fields must be non-null, so one missing or mistyped field discards the whole
    // record.
    final boolean valid = uuid != null && dataTypeAsString != null && valueObject != null
        && updateTime != null;
    if (valid) {
      // The resulting code is whatever DataSaveUtils maps the name to; no further check is made
      // here.
      final Integer dataTypeAsInt = DataSaveUtils.getDataTypeAsInt(dataTypeAsString);
      // Gson's JsonObject.toString gives compact JSON, so the observer receives the nested value
      // as text rather than as a tree.
      final String jsonString = valueObject.toString();
      callback.call(uuid, updateTime, dataTypeAsInt, jsonString);
    }
  }
}
