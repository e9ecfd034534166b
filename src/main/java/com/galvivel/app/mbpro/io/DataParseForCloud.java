/*
 * Reads a gzip-compressed UTF-8 JSON file with a top-level "list" array of records and hands each
 * complete record to the observer. Each record carries uuid, updateTime, a dataType name and a
 * nested "json" object. The nested object is parsed by the loader for its type and turned back
 * into a string, so the observer receives uuid, time, int type code and JSON text. Any parse or
 * I/O exception is caught and ignored, so records after the failure point are simply not
 * delivered.
 */
package com.galvivel.app.mbpro.io;

import android.util.JsonReader;

import com.galvivel.app.mbpro.db.model.IData;
import com.galvivel.app.mbpro.io.data.GroupJson;
import com.galvivel.app.mbpro.io.data.NodeJson;
import com.galvivel.app.mbpro.io.data.PageJson;
import com.galvivel.app.mbpro.io.data.StrokeJson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.zip.GZIPInputStream;

public class DataParseForCloud {

	private static String ENC = "UTF-8";

	/**
	 * Closes the buffered reader only on success; the finally block still closes the raw file
	 * stream when opening or parsing fails.
	 */
	public final void proc(File mbFile, JsonReaderForCloudObserver ob) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(mbFile);
			BufferedReader r = new BufferedReader(new InputStreamReader(
					new GZIPInputStream(in), ENC));
			proc(r, ob);
			r.close();
		} catch (Exception e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Entry point for an already-decoded character stream, such as one not read from a gzip file.
	 */
	public final void proc(Reader reader, JsonReaderForCloudObserver ob) {
		parse(reader, ob);
	}

	/**
	 * 指定されたJSONテキストをパースします。
	 * 
	 * @param r
	 */
	private void parse(Reader r, JsonReaderForCloudObserver ob) {
		JsonReader reader = new JsonReader(r);
		try {

			reader.beginObject();

			while (reader.hasNext()) {

				String name = reader.nextName();

				// Only the "list" key is read; every other top-level value is skipped whole.
				if (name.equals("list")) {

					reader.beginArray();
					while (reader.hasNext()) {

						// Reset for every record, so a field missing from one record cannot carry
						// over from the previous one.
						String uuid = null;
						Long updateTime = null;
						String dataTypeAsString = null;
						String jsonObjAsString = null;

						reader.beginObject();
						while (reader.hasNext()) {
							String name2 = reader.nextName();

							if (name2.equals("uuid")) {
								uuid = reader.nextString();
							} else if (name2.equals("updateTime")) {
								// Android's JsonReader.nextLong also accepts a quoted numeric
								// string, which is how DataSaveClosure writes updateTime.
								updateTime = reader.nextLong();
							} else if (name2.equals("dataType")) {
								dataTypeAsString = reader.nextString();
							} else if (name2.equals("json")) {

								boolean proced = false;
								// The nested object can only be decoded if "dataType" came earlier
								// in the same record; if "json" comes first, it is skipped and the
								// record is dropped at the completeness check.
								if (dataTypeAsString != null) {
									try {
										// 3: page, 2: node, 0: stroke, 1: group
										int dataTypeAsInt = DataSaveUtils
												.getDataTypeAsInt(dataTypeAsString);
										if (dataTypeAsInt == IData.DATA_TYPE_PAGE) {
											jsonObjAsString = PageJson
													.toJson(PageJson
															.loadFromJsonReader(reader));
											proced = true;
										} else if (dataTypeAsInt == IData.DATA_TYPE_NODE) {
											jsonObjAsString = NodeJson
													.toJson(NodeJson
															.loadFromJsonReader(reader));
											proced = true;
										} else if (dataTypeAsInt == IData.DATA_TYPE_STROKE) {
											jsonObjAsString = StrokeJson
													.toJson(StrokeJson
															.loadFromJsonReader(reader));
											proced = true;
										} else if (dataTypeAsInt == IData.DATA_TYPE_GROUP) {
											jsonObjAsString = GroupJson
													.toJson(GroupJson
															.loadFromJsonReader(reader));
											proced = true;
										}
									} catch (Exception e) {
									}
								}

								// Consumes the undecoded value so the reader stays positioned on
								// the next field name.
								if (!proced) {
									// データモデルクラスが存在しない場合に備えて
									reader.skipValue();
								}
							} else {
								reader.skipValue();
							}
						}
						reader.endObject();

						// All four fields must be present; a record missing any of them, or with
						// an unknown type, is silently left out.
						if (uuid != null && dataTypeAsString != null
								&& jsonObjAsString != null
								&& updateTime != null) {

							// Cannot be null here, because jsonObjAsString is only set after one
							// of the four known types matched.
							int dataTypeAsInt = DataSaveUtils
									.getDataTypeAsInt(dataTypeAsString);

							ob.call(uuid, updateTime, dataTypeAsInt,
									jsonObjAsString);

						}
					}
					reader.endArray();

				} else {
					reader.skipValue();
				}
			}

			reader.endObject();
		} catch (Exception e) {
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
	}
}
