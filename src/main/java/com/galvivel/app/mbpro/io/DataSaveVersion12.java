/*
 * Writes one page and everything beneath it as a gzip-compressed UTF-8 JSON document of the form
 * {"header":{...},"list":[...]}. proc opens the file and hands a PrintWriter to
 * createJson(PrintWriter, ...). That method first collects the records depth-first from the data
 * source: each node, then that node's strokes and groups, and for each group its strokes and
 * nested groups. It then prints the header built by createHeaderJson, followed by one entry per
 * record. Each entry comes from createJson(IData), which dispatches on the record's type code to a
 * typed createDataJson overload that wraps the record's own JSON with uuid and dataType keys.
 */
package com.galvivel.app.mbpro.io;

import com.google.common.base.Objects;
import com.google.gson.stream.JsonWriter;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IData;
import com.galvivel.app.mbpro.db.model.IGroupCallbacker;
import com.galvivel.app.mbpro.db.model.INodeCallbacker;
import com.galvivel.app.mbpro.db.model.IStrokeCallbacker;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.NodeHelper;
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
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.ExclusiveRange;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.Procedures;

@SuppressWarnings("all")
public class DataSaveVersion12 {
  /**
   * Charset for the writer; the gzip stream compresses the bytes produced in this encoding.
   */
  private static final String ENC = "UTF-8";
  
  /**
   * Each creatDataList call fetches the main data from here again rather than caching it.
   */
  private final IDataSource dataSource;
  
  public DataSaveVersion12(final IDataSource dataSource) {
    this.dataSource = dataSource;
  }
  
  /**
   * On any failure after the file has been opened, the partly written file is closed and deleted,
   * and the same throwable is rethrown. On success, closing the PrintWriter closes the whole chain
   * down to the file.
   */
  public void proc(final Page page, final String deviceUuid, final File file) {
    try {
      final FileOutputStream fileOutputStream = new FileOutputStream(file);
      try {
        final GZIPOutputStream gzipOutputStream = new GZIPOutputStream(fileOutputStream);
        final OutputStreamWriter outputStreamWriter = new OutputStreamWriter(gzipOutputStream, DataSaveVersion12.ENC);
        final PrintWriter pw = new PrintWriter(outputStreamWriter);
        this.createJson(pw, page, deviceUuid);
        // Closing the PrintWriter closes the OutputStreamWriter and then the GZIPOutputStream,
        // which writes the gzip trailer; without this the file would not be a complete gzip
        // stream.
        pw.flush();
        pw.close();
      } catch (Throwable _t) {
        // The stream is closed before delete so the partial file is not still held open; the
        // boolean returned by delete is ignored.
        fileOutputStream.close();
        file.delete();
        // Rethrows the original error after cleanup; the outer catch passes it on unchecked.
        throw _t;
      }
    } catch (Throwable _e) {
      // sneakyThrow lets checked IOExceptions escape without a throws clause.
      throw Exceptions.sneakyThrow(_e);
    }
  }
  
  /**
   * Gson's JsonWriter escapes every string value, unlike the hand-built entries below. The first
   * three keys are fixed markers of the format ("mbjson", "mindboard-pro", "1.2"); the remaining
   * keys copy page fields in a fixed order.
   */
  public String createHeaderJson(final String deviceUuid, final Page page) {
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
      JsonWriter _name_3 = w.name("deviceUuid");
      _name_3.value(deviceUuid);
      JsonWriter _name_4 = w.name("updateTime");
      long _updateTime = page.getUpdateTime();
      _name_4.value(_updateTime);
      JsonWriter _name_5 = w.name("pageUuid");
      String _uuid = page.getUuid();
      _name_5.value(_uuid);
      JsonWriter _name_6 = w.name("canvasScale");
      _name_6.value(page.getCanvasScale());
      JsonWriter _name_7 = w.name("contents");
      String _contents = page.getContents();
      _name_7.value(_contents);
      JsonWriter _name_8 = w.name("useLabelColor");
      boolean _isUseLabelColor = page.isUseLabelColor();
      _name_8.value(_isUseLabelColor);
      JsonWriter _name_9 = w.name("labelColor");
      _name_9.value(page.getLabelColor());
      JsonWriter _name_10 = w.name("themeName");
      String _themeName = page.getThemeName();
      _name_10.value(_themeName);
      JsonWriter _name_11 = w.name("penColor0");
      int _pen0Color = page.getPen0Color();
      _name_11.value(_pen0Color);
      JsonWriter _name_12 = w.name("penColor1");
      int _pen1Color = page.getPen1Color();
      _name_12.value(_pen1Color);
      JsonWriter _name_13 = w.name("penColor2");
      int _pen2Color = page.getPen2Color();
      _name_13.value(_pen2Color);
      // "penColorList" carries the pen 0 list, so it holds the same value as "pen0ColorList"
      // below.
      JsonWriter _name_14 = w.name("penColorList");
      String _string = DataSaveVersion12.toString(page.getPen0ColorList());
      _name_14.value(_string);
      JsonWriter _name_15 = w.name("pen0ColorList");
      String _string_1 = DataSaveVersion12.toString(page.getPen0ColorList());
      _name_15.value(_string_1);
      JsonWriter _name_16 = w.name("pen1ColorList");
      String _string_2 = DataSaveVersion12.toString(page.getPen1ColorList());
      _name_16.value(_string_2);
      JsonWriter _name_17 = w.name("pen2ColorList");
      String _string_3 = DataSaveVersion12.toString(page.getPen2ColorList());
      _name_17.value(_string_3);
      JsonWriter _name_18 = w.name("backgroundColor");
      _name_18.value(page.getBackgroundColor());
      // endObject must pair with beginObject; JsonWriter.close throws if the document is left
      // incomplete.
      w.endObject();
      w.close();
      return sw.toString();
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }
  
  /**
   * Joins the integers with commas and then drops the final comma. For example, [3, 7, 9] builds
   * "3,7,9," and returns "3,7,9"; an empty list gives "".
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
    // ",$" is a regex anchored at the end, so only the single trailing comma is removed.
    return _stringBuffer.replaceAll(",$", "");
  }
  
  /**
   * Data type codes: 2 = node, 0 = stroke, 1 = group.
   */
  public static String fixTypeName(final int dataType) {
    // Each constant is boxed and compared by value through Objects.equal; the first match wins,
    // and any other code yields "UNKNOWN".
    String _switchResult = null;
    boolean _matched = false;
    if (!_matched) {
      if (Objects.equal(dataType, Integer.valueOf(IData.DATA_TYPE_NODE))) {
        _matched=true;
        _switchResult = "NODE";
      }
    }
    if (!_matched) {
      if (Objects.equal(dataType, Integer.valueOf(IData.DATA_TYPE_STROKE))) {
        _matched=true;
        _switchResult = "STROKE";
      }
    }
    if (!_matched) {
      if (Objects.equal(dataType, Integer.valueOf(IData.DATA_TYPE_GROUP))) {
        _matched=true;
        _switchResult = "GROUP";
      }
    }
    if (!_matched) {
      _switchResult = "UNKNOWN";
    }
    return _switchResult;
  }
  
  /**
   * Builds the entry by concatenation. For a uuid "AA" the result is
   * {"uuid":"AA","dataType":"NODE","json":<NodeJson output>}. The uuid is placed between quotes
   * without escaping, and the NodeJson output is inserted raw, so it must already be a valid JSON
   * value.
   */
  public String createDataJson(final Node data) {
    try {
      final StringBuffer sb = new StringBuffer();
      sb.append("{");
      // _append is the same buffer as sb, so these chained calls keep the order of appends.
      StringBuffer _append = sb.append("\"uuid\":\"");
      String _uuid = data.getUuid();
      StringBuffer _append_1 = _append.append(_uuid);
      _append_1.append("\"");
      sb.append(",");
      StringBuffer _append_2 = sb.append("\"dataType\":\"");
      int _dataType = data.getDataType();
      String _fixTypeName = DataSaveVersion12.fixTypeName(_dataType);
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
   * Same layout as the Node overload, with StrokeJson supplying the raw "json" value.
   */
  public String createDataJson(final Stroke data) {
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
      String _fixTypeName = DataSaveVersion12.fixTypeName(_dataType);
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
   * Same layout as the Node overload, with GroupJson supplying the raw "json" value.
   */
  public String createDataJson(final Group data) {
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
      String _fixTypeName = DataSaveVersion12.fixTypeName(_dataType);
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
   * The casts assume the type code matches the runtime class; a record whose code says NODE but is
   * not a Node would throw ClassCastException.
   */
  public String createJson(final IData data) {
    String _xifexpression = null;
    int _dataType = data.getDataType();
    boolean _equals = Objects.equal(Integer.valueOf(_dataType), Integer.valueOf(IData.DATA_TYPE_NODE));
    if (_equals) {
      String _createDataJson = this.createDataJson(((Node) data));
      _xifexpression = _createDataJson;
    } else {
      String _xifexpression_1 = null;
      int _dataType_1 = data.getDataType();
      boolean _equals_1 = Objects.equal(Integer.valueOf(_dataType_1), Integer.valueOf(IData.DATA_TYPE_STROKE));
      if (_equals_1) {
        String _createDataJson_1 = this.createDataJson(((Stroke) data));
        _xifexpression_1 = _createDataJson_1;
      } else {
        String _xifexpression_2 = null;
        int _dataType_2 = data.getDataType();
        boolean _equals_2 = Objects.equal(Integer.valueOf(_dataType_2), Integer.valueOf(IData.DATA_TYPE_GROUP));
        if (_equals_2) {
          String _createDataJson_2 = this.createDataJson(((Group) data));
          _xifexpression_2 = _createDataJson_2;
        } else {
          // Unrecognised type codes give null, which the list writer skips.
          _xifexpression_2 = null;
        }
        _xifexpression_1 = _xifexpression_2;
      }
      _xifexpression = _xifexpression_1;
    }
    return _xifexpression;
  }
  
  /**
   * Appends the group's strokes first, then each child group followed at once by its own contents,
   * in pre-order. For example, group G with strokes s1, s2 and a subgroup H holding s3 yields s1,
   * s2, H, s3. G itself is not added here; the caller adds it before recursing.
   */
  public void creatDataList(final List<IData> list, final Group group) {
    final XMainData _mainData = this.dataSource.getMainData();
    final List<String> strokeUuids = Stroke.getStrokeUuidListInGroup(_mainData, group);
    for (final String uuid : strokeUuids) {
      {
        final XMainData _mainData_1 = this.dataSource.getMainData();
        // Each stroke is loaded separately by its uuid from the stroke uuid list.
        final Stroke stroke = Stroke.load(_mainData_1, uuid);
        list.add(stroke);
      }
    }
    final XMainData _mainData_1 = this.dataSource.getMainData();
    final List<String> groupUuids = Group.getGroupUuidListInGroup(_mainData_1, group);
    for (final String uuid_1 : groupUuids) {
      {
        final XMainData _mainData_2 = this.dataSource.getMainData();
        final Group g = Group.load(_mainData_2, uuid_1);
        list.add(g);
        // Recursion depth equals the nesting depth of the groups.
        this.creatDataList(list, g);
      }
    }
  }
  
  /**
   * Adds the node's strokes through the stroke callback, then each group followed by its nested
   * contents. The node itself is added by the caller.
   */
  public void creatDataList(final List<IData> list, final Node node) {
    final XMainData _mainData = this.dataSource.getMainData();
    final IStrokeCallbacker _function = new IStrokeCallbacker() {
      public void call(final Stroke s) {
        list.add(s);
      }
    };
    Stroke.loadStrokeList(_mainData, node, _function);
    final XMainData _mainData_1 = this.dataSource.getMainData();
    final IGroupCallbacker _function_1 = new IGroupCallbacker() {
      public void call(final Group g) {
        list.add(g);
        DataSaveVersion12.this.creatDataList(list, g);
      }
    };
    Group.loadGroupList(_mainData_1, node, _function_1);
  }
  
  /**
   * Resulting order per node: the node, its strokes, then its groups each followed by their
   * contents, and then the next node the loader delivers.
   */
  public void creatDataList(final List<IData> list, final Page page) {
    final XMainData _mainData = this.dataSource.getMainData();
    final INodeCallbacker _function = new INodeCallbacker() {
      public void call(final Node node) {
        list.add(node);
        // The node is added before its descendants, so every parent precedes its children in the
        // list.
        DataSaveVersion12.this.creatDataList(list, node);
      }
    };
    NodeHelper.loadNodeList(_mainData, page, _function);
  }
  
  /**
   * Collects every record before printing anything, so the whole list is held in memory. The
   * output is {"header":<header object>,"list":[entry,entry,...]}.
   */
  public void createJson(final PrintWriter pw, final Page page, final String deviceUuid) {
    final ArrayList<IData> list = new ArrayList<IData>();
    this.creatDataList(list, page);
    pw.print("{");
    pw.print("\"header\":");
    final String header = this.createHeaderJson(deviceUuid, page);
    pw.print(header);
    pw.print(",");
    pw.print("\"list\":[");
    final int len = list.size();
    // With no records the loop is skipped and the output contains "list":[].
    if ((len > 0)) {
      // ExclusiveRange(0, len, true) iterates 0 to len-1 in ascending order; for len = 3 the
      // values are 0, 1, 2.
      for (final Integer i : new ExclusiveRange(0, len, true)) {
        {
          final IData data = list.get((i).intValue());
          final String jsonStr = this.createJson(data);
          // Records of unknown type are left out of the array.
          if (jsonStr != null) {
            pw.print(jsonStr);
            // A comma follows an entry only when its index is below len - 1; for len = 3, commas
            // follow indices 0 and 1.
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
