/*
 * Converts a Group to and from one flat JSON object. loadFromJsonReader streams the keys with
 * Android's JsonReader and builds the Group through Group.getInstance, while toJson writes the
 * same keys with a Jackson generator. loadFromJson wraps a string in a reader and delegates, so a
 * string round trip is toJson followed by loadFromJson.
 */
package com.galvivel.app.mbpro.io.data;

import android.util.JsonReader;

import com.fasterxml.jackson.core.JsonGenerator;
import com.galvivel.app.mbpro.db.model.Group;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Calendar;

/**
 * Keys as in old/io/data/GroupJson, plus updateTime, removed and doubleRemoved. Like StrokeJson,
 * the owner is also read from "nodeUuid", and a missing updateTime becomes the current time.
 */
public class GroupJson implements IXxxJson {

	/**
	 * The reader must sit just before the object's opening brace and is left just after its
	 * closing brace, so the method can be called once per element of an enclosing array. Unknown
	 * keys are passed over with skipValue, which also consumes nested values whole.
	 */
	public static Group loadFromJsonReader(JsonReader reader) throws Exception {
		String uuid = null;
		String xxxUuid = null;
		String nodeUuid = null;
		boolean inGroup = false;
		// Stays null when the key is absent, and that null is what reaches getInstance.
		Integer priority = null;
		String parentGroupUuid = null;
		Float x = null;
		Float y = null;
		Float width = null;
		Float height = null;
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
			}else if(name.equals("priority")){
				priority = reader.nextInt();
			}else if(name.equals("parentGroupUuid")){
				parentGroupUuid = reader.nextString();
			}else if(name.equals("x")){
				x = (float) reader.nextDouble();
			}else if(name.equals("y")){
				y = (float) reader.nextDouble();
			}else if(name.equals("width")){
				width = (float) reader.nextDouble();
			}else if(name.equals("height")){
				height = (float) reader.nextDouble();
			}else if(name.equals("updateTime")){
				updateTime = reader.nextLong();
			}else if(name.equals("removed")){
				// Stored as a number: any nonzero value counts as removed, matching the 1 or 0
				// that toJson writes.
				removed = reader.nextInt() != 0;
			}else if(name.equals("doubleRemoved")){
				doubleRemoved = reader.nextBoolean();
			}else{
				reader.skipValue();
			}
		}
		reader.endObject();
		// An explicit xxxUuid wins over nodeUuid; with neither key present the owner stays null.
		if(xxxUuid == null)
			xxxUuid = nodeUuid;
		// NULL_UUID marks "no parent" in stored JSON and is turned back into null here.
		if(NULL_UUID.equals(parentGroupUuid))
			parentGroupUuid = null;
		// Missing times are stamped at load, so loading the same JSON twice can give two different
		// update times.
		if(updateTime == null)
			updateTime = Calendar.getInstance().getTimeInMillis();
		return Group.getInstance(
							uuid, xxxUuid, inGroup, priority, parentGroupUuid
							, x, y, width, height
							, updateTime, removed, doubleRemoved );
	}

	public static Group loadFromJson(String json) throws Exception
	{
		JsonReader reader = new JsonReader(new StringReader(json) );
		return loadFromJsonReader(reader);
	}

	public static String toJson(Group group) throws Exception {
		StringWriter sw = new StringWriter();
		JsonGenerator jg = JacksonUtils.JSON_FACTORY.createJsonGenerator( sw );
		jg.writeStartObject();
		jg.writeStringField("uuid", group.getUuid());
		// A null owner is written as NULL_UUID rather than as a JSON null.
		if(group.getXxxUuid() == null){
			jg.writeStringField("xxxUuid", NULL_UUID);
		}else{
			jg.writeStringField("xxxUuid", group.getXxxUuid());
		}
		jg.writeBooleanField("inGroup", group.isInGroup());
		jg.writeNumberField("priority", group.getPriority());
		jg.writeStringField("parentGroupUuid", group.getParentGroupUuid());
		jg.writeNumberField("x", group.getX());
		jg.writeNumberField("y", group.getY());
		jg.writeNumberField("width", group.getWidth());
		jg.writeNumberField("height", group.getHeight());
		jg.writeNumberField("updateTime", group.getUpdateTime());
		// Written as 1 or 0 rather than a boolean, because the reader reads it with nextInt.
		if(group.isRemoved()){
			jg.writeNumberField("removed", 1);
		}else{
			jg.writeNumberField("removed", 0);
		}
		jg.writeBooleanField("doubleRemoved", group.isDoubleRemoved());
		jg.writeEndObject();
		jg.close();
		return sw.toString();
	}
}
