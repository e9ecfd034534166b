/*
 * Serializes a page and its contents as {"header":{...},"list":[...]} JSON, either into a
 * gzip-compressed UTF-8 file or into a caller's StringBuffer. Both proc overloads wrap their
 * target as an IPrintWriterOrStringBuffer and call createJson, so the JSON text is identical for
 * both. createJson takes the ordered record list from DataSaveHelper121, prints the header from
 * createHeaderJson, then prints each record through the static createJson(IData) dispatcher and
 * the typed createDataJson builders. Type names come from DataSaveUtils, and the header carries no
 * device id.
 */
package com.galvivel.app.mbpro.io;

import com.google.common.base.Objects;
import com.google.gson.stream.JsonWriter;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IData;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.io.data.GroupJson;
import com.galvivel.app.mbpro.io.data.NodeJson;
import com.galvivel.app.mbpro.io.data.StrokeJson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.ExclusiveRange;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.Procedures;

/**
 * 
 * <pre>
 *  "list": {
 *    "uuid": "AA",
 *    "dataType": "NODE" | "STROKE" | "GROUP",
 *    "json": "..."
 *  }
 * </pre>
 * 
 */
@SuppressWarnings("all")
public class DataSaveVersion121 {
  /**
   * Charset for the file writer; the gzip stream compresses the bytes produced in this encoding.
   */
  private static final String ENC = "UTF-8";
  
  /**
   * Handed to a new DataSaveHelper121 on every createJson call.
   */
  private final IDataSource dataSource;
  
  public DataSaveVersion121(final IDataSource dataSource) {
    this.dataSource = dataSource;
  }
  
  /**
   * The finally block closes the file stream whether writing succeeds or fails; a partly written
   * file is left in place when an error occurs.
   */
  public final void proc(final Page page, final File file) {
    try {
      final FileOutputStream fileOutputStream = new FileOutputStream(file);
      try {
        final GZIPOutputStream gzipOutputStream = new GZIPOutputStream(fileOutputStream);
        final OutputStreamWriter outputStreamWriter = new OutputStreamWriter(gzipOutputStream, DataSaveVersion121.ENC);
        final PrintWriter pw = new PrintWriter(outputStreamWriter);
        // The wrapper is what lets the shared createJson print to this writer.
        final MyPrintWriter myPrintWriter = new MyPrintWriter(pw);
        this.createJson(myPrintWriter, page);
        // Closing the PrintWriter finishes the gzip stream and closes the chain beneath it.
        pw.flush();
        pw.close();
      } finally {
        // Also runs on success, after pw.close has already closed this stream; closing a
        // FileOutputStream twice has no further effect.
        fileOutputStream.close();
      }
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }
  
  /**
   * Appends uncompressed JSON to the caller's buffer; the buffer is not cleared first, and nothing
   * is closed.
   */
  public final void proc(final Page page, final StringBuffer sb) {
    final MyStringBuffer myStringBuffer = new MyStringBuffer(sb);
    this.createJson(myStringBuffer, page);
  }
  
  /**
   * Same fixed markers as a version "1.2" file ("mbjson", "mindboard-pro", "1.2"), followed by
   * page fields in a fixed order; all string values are escaped by JsonWriter.
   */
  private static String createHeaderJson(final Page page) {
    try {
      final StringWriter sw = new StringWriter();
      final JsonWriter w = new JsonWriter(sw);
      w.beginObject();
      JsonWriter _name = w.name("name");
      _name.value("mbjson");
      JsonWriter _name_1 = w.name("app");
      _name_1.value("mindboard-pro");
      JsonWriter _name_2 = w.name("version");
      _name_2.value("1.2");
      JsonWriter _name_3 = w.name("updateTime");
      long _updateTime = page.getUpdateTime();
      _name_3.value(_updateTime);
      JsonWriter _name_4 = w.name("pageUuid");
      String _uuid = page.getUuid();
      _name_4.value(_uuid);
      JsonWriter _name_5 = w.name("canvasScale");
      _name_5.value(page.getCanvasScale());
      JsonWriter _name_6 = w.name("contents");
      String _contents = page.getContents();
      _name_6.value(_contents);
      JsonWriter _name_7 = w.name("useLabelColor");
      boolean _isUseLabelColor = page.isUseLabelColor();
      _name_7.value(_isUseLabelColor);
      JsonWriter _name_8 = w.name("labelColor");
      _name_8.value(page.getLabelColor());
      JsonWriter _name_9 = w.name("themeName");
      String _themeName = page.getThemeName();
      _name_9.value(_themeName);
      JsonWriter _name_10 = w.name("penColor0");
      int _pen0Color = page.getPen0Color();
      _name_10.value(_pen0Color);
      JsonWriter _name_11 = w.name("penColor1");
      int _pen1Color = page.getPen1Color();
      _name_11.value(_pen1Color);
      JsonWriter _name_12 = w.name("penColor2");
      int _pen2Color = page.getPen2Color();
      _name_12.value(_pen2Color);
      // Carries the pen 0 list, so it duplicates "pen0ColorList".
      JsonWriter _name_13 = w.name("penColorList");
      String _string = DataSaveVersion121.toString(page.getPen0ColorList());
      _name_13.value(_string);
      JsonWriter _name_14 = w.name("pen0ColorList");
      String _string_1 = DataSaveVersion121.toString(page.getPen0ColorList());
      _name_14.value(_string_1);
      JsonWriter _name_15 = w.name("pen1ColorList");
      String _string_2 = DataSaveVersion121.toString(page.getPen1ColorList());
      _name_15.value(_string_2);
      JsonWriter _name_16 = w.name("pen2ColorList");
      String _string_3 = DataSaveVersion121.toString(page.getPen2ColorList());
      _name_16.value(_string_3);
      JsonWriter _name_17 = w.name("backgroundColor");
      _name_17.value(page.getBackgroundColor());
      w.endObject();
      w.close();
      return sw.toString();
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }
  
  /**
   * Comma-joins the integers and strips the last comma. For example, [5, 6] becomes "5,6," and
   * then "5,6"; an empty list gives "".
   */
  private static String toString(final List<Integer> list) {
    final StringBuffer sb = new StringBuffer();
    final Procedures.Procedure1<Integer> _function = new Procedures.Procedure1<Integer>() {
      public void apply(final Integer it) {
        StringBuffer _append = sb.append(it);
        _append.append(",");
      }
    };
    IterableExtensions.<Integer>forEach(list, _function);
    String _stringBuffer = sb.toString();
    return _stringBuffer.replaceAll(",$", "");
  }
  
  private static String fixTypeName(final int dataType) {
    // The type name text comes from DataSaveUtils rather than from a local switch.
    return DataSaveUtils.getDataTypeAsString(dataType);
  }
  
  /**
   * Builds {"uuid":"…","dataType":"…","json":…} by concatenation. The uuid is placed unescaped
   * between quotes, and NodeJson's output is inserted raw as the value.
   */
  private static String createDataJson(final Node data) {
    try {
      final StringBuffer sb = new StringBuffer();
      sb.append("{");
      StringBuffer _append = sb.append("\"uuid\":\"");
      String _uuid = data.getUuid();
      StringBuffer _append_1 = _append.append(_uuid);
      _append_1.append("\"");
      sb.append(",");
      StringBuffer _append_2 = sb.append("\"dataType\":\"");
      int _dataType = data.getDataType();
      String _fixTypeName = DataSaveVersion121.fixTypeName(_dataType);
      StringBuffer _append_3 = _append_2.append(_fixTypeName);
      _append_3.append("\"");
      sb.append(",");
      StringBuffer _append_4 = sb.append("\"json\":");
      String _json = NodeJson.toJson(data);
      _append_4.append(_json);
      sb.append("}");
      return sb.toString();
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }
  
  /**
   * Same layout as the Node builder, with StrokeJson supplying the raw value.
   */
  private static String createDataJson(final Stroke data) {
    try {
      final StringBuffer sb = new StringBuffer();
      sb.append("{");
      StringBuffer _append = sb.append("\"uuid\":\"");
      String _uuid = data.getUuid();
      StringBuffer _append_1 = _append.append(_uuid);
      _append_1.append("\"");
      sb.append(",");
      StringBuffer _append_2 = sb.append("\"dataType\":\"");
      int _dataType = data.getDataType();
      String _fixTypeName = DataSaveVersion121.fixTypeName(_dataType);
      StringBuffer _append_3 = _append_2.append(_fixTypeName);
      _append_3.append("\"");
      sb.append(",");
      StringBuffer _append_4 = sb.append("\"json\":");
      String _json = StrokeJson.toJson(data);
      _append_4.append(_json);
      sb.append("}");
      return sb.toString();
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }
  
  /**
   * Same layout as the Node builder, with GroupJson supplying the raw value.
   */
  private static String createDataJson(final Group data) {
    try {
      final StringBuffer sb = new StringBuffer();
      sb.append("{");
      StringBuffer _append = sb.append("\"uuid\":\"");
      String _uuid = data.getUuid();
      StringBuffer _append_1 = _append.append(_uuid);
      _append_1.append("\"");
      sb.append(",");
      StringBuffer _append_2 = sb.append("\"dataType\":\"");
      int _dataType = data.getDataType();
      String _fixTypeName = DataSaveVersion121.fixTypeName(_dataType);
      StringBuffer _append_3 = _append_2.append(_fixTypeName);
      _append_3.append("\"");
      sb.append(",");
      StringBuffer _append_4 = sb.append("\"json\":");
      String _json = GroupJson.toJson(data);
      _append_4.append(_json);
      sb.append("}");
      return sb.toString();
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }
  
  /**
   * Data type codes: 2 = node, 0 = stroke, 1 = group.
   */
  private static String createJson(final IData data) {
    // The casts rely on the type code matching the runtime class. Unknown codes return null so
    // that the caller skips the record.
    String _xifexpression = null;
    int _dataType = data.getDataType();
    boolean _equals = Objects.equal(Integer.valueOf(_dataType), Integer.valueOf(IData.DATA_TYPE_NODE));
    if (_equals) {
      String _createDataJson = DataSaveVersion121.createDataJson(((Node) data));
      _xifexpression = _createDataJson;
    } else {
      String _xifexpression_1 = null;
      int _dataType_1 = data.getDataType();
      boolean _equals_1 = Objects.equal(Integer.valueOf(_dataType_1), Integer.valueOf(IData.DATA_TYPE_STROKE));
      if (_equals_1) {
        String _createDataJson_1 = DataSaveVersion121.createDataJson(((Stroke) data));
        _xifexpression_1 = _createDataJson_1;
      } else {
        String _xifexpression_2 = null;
        int _dataType_2 = data.getDataType();
        boolean _equals_2 = Objects.equal(Integer.valueOf(_dataType_2), Integer.valueOf(IData.DATA_TYPE_GROUP));
        if (_equals_2) {
          String _createDataJson_2 = DataSaveVersion121.createDataJson(((Group) data));
          _xifexpression_2 = _createDataJson_2;
        } else {
          _xifexpression_2 = null;
        }
        _xifexpression_1 = _xifexpression_2;
      }
      _xifexpression = _xifexpression_1;
    }
    return _xifexpression;
  }
  
  /**
   * Builds the whole record list before printing anything. For each record, a comma follows its
   * entry only when the index is below len - 1. With zero records the result is
   * {"header":{...},"list":[]}.
   */
  public final void createJson(final IPrintWriterOrStringBuffer pw, final Page page) {
    final DataSaveHelper121 dataSaveHelper121 = new DataSaveHelper121(this.dataSource);
    final List<IData> list = dataSaveHelper121.createDataListForDataSaveVersion121(page);
    pw.print("{");
    pw.print("\"header\":");
    final String header = DataSaveVersion121.createHeaderJson(page);
    pw.print(header);
    pw.print(",");
    pw.print("\"list\":[");
    final int len = list.size();
    if ((len > 0)) {
      // Iterates indices 0 to len-1 in ascending order, keeping the helper's list order in the
      // output.
      for (final Integer i : new ExclusiveRange(0, len, true)) {
        {
          final IData data = list.get((i).intValue());
          final String jsonStr = DataSaveVersion121.createJson(data);
          // Null marks an unrecognised type, and nothing is printed for it.
          if (jsonStr != null) {
            pw.print(jsonStr);
            if (((i).intValue() < (len - 1))) {
              pw.print(",");
            }
          }
        }
      }
    }
    pw.print("]");
    pw.print("}");
  }
}
