package com.galvivel.app.mbpro.io;

import com.google.common.base.Objects;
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
  
  /**
   * Does nothing when toJsonObject returns null.
   */
  public final void parse(final Reader reader, final JsonReaderForCloudObserver callback) {
    final JsonObject jsonObj = JsonReadUtils.toJsonObject(reader);
    boolean _notEquals = (!Objects.equal(jsonObj, null));
    if (_notEquals) {
      this.parse(jsonObj, callback);
    }
  }
  
  /**
   * The callback fires only when uuid, dataType, json and updateTime are all present; otherwise
   * the entry is dropped silently.
   */
  public final void parse(final JsonObject jsonObj, final JsonReaderForCloudObserver callback) {
    final String uuid = JsonReadUtils.getString(jsonObj, "uuid");
    final Long updateTime = JsonReadUtils.getLong(jsonObj, "updateTime");
    final String dataTypeAsString = JsonReadUtils.getString(jsonObj, "dataType");
    final JsonObject valueObject = JsonReadUtils.getJsonObject(jsonObj, "json");
    boolean _xblockexpression = false;
    {
      boolean _notEquals = (!Objects.equal(uuid, null));
      boolean _xifexpression = false;
      if (_notEquals) {
        boolean _notEquals_1 = (!Objects.equal(dataTypeAsString, null));
        _xifexpression = _notEquals_1;
      } else {
        _xifexpression = false;
      }
      boolean _xifexpression_1 = false;
      if (_xifexpression) {
        boolean _notEquals_2 = (!Objects.equal(valueObject, null));
        _xifexpression_1 = _notEquals_2;
      } else {
        _xifexpression_1 = false;
      }
      boolean _xifexpression_2 = false;
      if (_xifexpression_1) {
        boolean _notEquals_3 = (!Objects.equal(updateTime, null));
        _xifexpression_2 = _notEquals_3;
      } else {
        _xifexpression_2 = false;
      }
      _xblockexpression = (_xifexpression_2);
    }
    final boolean valid = _xblockexpression;
    if (valid) {
      // The type name is mapped back to its code through DataSaveUtils, the same helper used by
      // the writer.
      final Integer dataTypeAsInt = DataSaveUtils.getDataTypeAsInt(dataTypeAsString);
      // The nested object is passed on re-serialized as compact JSON text, not as the original
      // input characters.
      final String jsonString = valueObject.toString();
      callback.call(uuid, updateTime, dataTypeAsInt, jsonString);
    }
  }
}
