/*
 * Converts a Stroke to and from one JSON object whose points sit in a "ptList" array of {x, y}
 * objects. loadFromJsonReader walks the keys with Android's JsonReader, reads each point through
 * loadPoint and builds the Stroke with Stroke.getInstance, while toJson writes the same keys with
 * a Jackson generator. loadFromJson is the string entry point and simply wraps the string in a
 * reader.
 */
package com.galvivel.app.mbpro.io.data;

import android.graphics.PointF;
import android.util.JsonReader;

import com.fasterxml.jackson.core.JsonGenerator;
import com.galvivel.app.mbpro.db.model.Stroke;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Keys as in old/io/data/StrokeJson, plus updateTime, removed and doubleRemoved. The reader also
 * takes the older app's converter output: "nodeUuid" for the owner and no updateTime.
 */
public class StrokeJson implements IXxxJson {

	/**
	 * Expects the reader just before the object's opening brace and leaves it past the closing
	 * brace; unknown keys are skipped whole with skipValue.
	 */
	public static Stroke loadFromJsonReader(JsonReader reader) throws Exception {
		String uuid = null;
		String xxxUuid = null;
		String nodeUuid = null;
		boolean inGroup = false;
		String parentGroupUuid = null;
		Float width = null;
		Integer color = null;
		// Never null: a stroke with no "ptList" key comes back with an empty point list.
		final List<PointF> pointList = new ArrayList<PointF>();
		Long updateTime = null;
		boolean removed = false;
		boolean doubleRemoved = false;
		reader.beginObject();
		while(reader.hasNext()){
			String name = reader.nextName();
			if(name.equals("uuid")){
				uuid = reader.nextString();
			}else if(name.equals("xxxUuid")){
				xxxUuid = reader.nextString();
			}else if(name.equals("nodeUuid")){
				nodeUuid = reader.nextString();
			}else if(name.equals("inGroup")){
				inGroup = reader.nextBoolean();
			}else if(name.equals("parentGroupUuid")){
				parentGroupUuid = reader.nextString();
			}else if(name.equals("strokeWidth")){
				width = (float) reader.nextDouble();
			}else if(name.equals("color")){
				// Read as a signed int, so an opaque ARGB colour such as 0xFF112233 arrives
				// negative and stays exact.
				color = reader.nextInt();
			}else if(name.equals("ptList")){
				// Points are appended in array order, which is the order toJson writes them in.
				reader.beginArray();
				while(reader.hasNext()){
					pointList.add(loadPoint(reader));
				}
				reader.endArray();
			}else if(name.equals("updateTime")){
				updateTime = reader.nextLong();
			}else if(name.equals("removed")){
				removed = reader.nextInt() != 0;
			}else if(name.equals("doubleRemoved")){
				doubleRemoved = reader.nextBoolean();
			}else{
				reader.skipValue();
			}
		}
		reader.endObject();
		// xxxUuid wins when both keys are present; nodeUuid is the owner key used by the older
		// converter.
		if(xxxUuid == null)
			xxxUuid = nodeUuid;
		if(NULL_UUID.equals(parentGroupUuid))
			parentGroupUuid = null;
		// Missing times are stamped at load, so the older converter's strokes take the time they
		// were read.
		if(updateTime == null)
			updateTime = Calendar.getInstance().getTimeInMillis();
		return Stroke.getInstance(
							pointList, uuid, xxxUuid, inGroup, parentGroupUuid
							, width, color
							, null, null, null, null
							, updateTime, removed, doubleRemoved );
	}

	/**
	 * Reads one point object; a missing x or y stays at PointF's default of 0, and extra keys are
	 * skipped.
	 */
	private static PointF loadPoint(JsonReader reader) throws Exception {
		final PointF pt = new PointF();
		reader.beginObject();
		while(reader.hasNext()){
			String name = reader.nextName();
			if(name.equals("x")){
				// Parsed as a double and narrowed to float, so values with more precision than a
				// float can hold are rounded.
				pt.x = (float) reader.nextDouble();
			}else if(name.equals("y")){
				pt.y = (float) reader.nextDouble();
			}else{
				reader.skipValue();
			}
		}
		reader.endObject();
		return pt;
	}

	public static Stroke loadFromJson(String json) throws Exception
	{
		JsonReader reader = new JsonReader(new StringReader(json) );
		return loadFromJsonReader(reader);
	}

	public static String toJson(Stroke stroke) throws Exception {
		StringWriter sw = new StringWriter();
		JsonGenerator jg = JacksonUtils.JSON_FACTORY.createJsonGenerator( sw );
		jg.writeStartObject();
		jg.writeStringField("uuid", stroke.getUuid());
		// A null owner is written as NULL_UUID rather than as a JSON null.
		if(stroke.getXxxUuid() == null){
			jg.writeStringField("xxxUuid", NULL_UUID);
		}else{
			jg.writeStringField("xxxUuid", stroke.getXxxUuid());
		}
		jg.writeBooleanField("inGroup", stroke.isInGroup());
		jg.writeStringField("parentGroupUuid", stroke.getParentGroupUuid());
		// The field is read from getWidth but written under the key "strokeWidth", which is the
		// key the reader matches.
		jg.writeNumberField("strokeWidth", stroke.getWidth());
		jg.writeNumberField("color", stroke.getColor());
		jg.writeArrayFieldStart("ptList");
		for(final PointF pt : stroke.getPointList()){
			jg.writeStartObject();
			jg.writeNumberField("x", pt.x);
			jg.writeNumberField("y", pt.y);
			jg.writeEndObject();
		}
		jg.writeEndArray();
		jg.writeNumberField("updateTime", stroke.getUpdateTime());
		// Written as 1 or 0 because the reader reads it with nextInt and treats any nonzero value
		// as removed.
		if(stroke.isRemoved()){
			jg.writeNumberField("removed", 1);
		}else{
			jg.writeNumberField("removed", 0);
		}
		jg.writeBooleanField("doubleRemoved", stroke.isDoubleRemoved());
		jg.writeEndObject();
		jg.close();
		return sw.toString();
	}
}
