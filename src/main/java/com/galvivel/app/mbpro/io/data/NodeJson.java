/*
 * Converts a Node to and from a flat JSON object: parsing goes through Android's JsonReader, and
 * writing goes through a Jackson generator from the shared factory. Both directions use the same
 * key names, so toJson output loads back, with two changes: a null parent is written as "0" and
 * reads back as that string, and a missing updateTime is filled in on load.
 */
package com.galvivel.app.mbpro.io.data;

import android.util.JsonReader;

import com.fasterxml.jackson.core.JsonGenerator;
import com.galvivel.app.mbpro.db.model.Node;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Calendar;

public class NodeJson implements IXxxJson {
	/**
	 * Written in place of a null parent uuid.
	 */
	private static String NULL_FOR_PARENT_UUID = "0";

	/**
	 * Reads one JSON object from the reader's current position and leaves the reader after its
	 * closing brace. Any key absent from the object leaves its local null.
	 */
	public static Node loadFromJsonReader(JsonReader reader) throws Exception{
		String uuid = null;
		String pageUuid = null;
		String parentNodeUuid = null;
		Integer borderColor = null;
		Integer borderType = null;
		Integer branchColor = null;
		Boolean typeMainCenter = null;
		Boolean typeDefaultCenter = null;
		Float x = null;
		Float y = null;
		Float width = null;
		Float height = null;
		Float canvasDx = null;
		Float canvasDy = null;
		Float canvasScale = null;
		Long updateTime = null;
		Integer removed = null;
		reader.beginObject();
		while(reader.hasNext()){
			String name = reader.nextName();
			if(name.equals("uuid")){
				uuid = reader.nextString();
			}else if(name.equals("pageUuid")){
				pageUuid = reader.nextString();
			}else if(name.equals("parentNodeUuid")){
				parentNodeUuid = reader.nextString();
			}else if(name.equals("borderColor")){
				borderColor = reader.nextInt();
			}else if(name.equals("borderType")){
				borderType = reader.nextInt();
			}else if(name.equals("branchColor")){
				branchColor = reader.nextInt();
			}else if(name.equals("typeMainCenter")){
				typeMainCenter = reader.nextBoolean();
			}else if(name.equals("typeDefaultCenter")){
				typeDefaultCenter = reader.nextBoolean();
			}else if(name.equals("x")){
				// Numbers are read as doubles and narrowed to float, so any precision beyond float
				// is lost.
				x = (float) reader.nextDouble();
			}else if(name.equals("y")){
				y = (float) reader.nextDouble();
			}else if(name.equals("width")){
				width = (float) reader.nextDouble();
			}else if(name.equals("height")){
				height = (float) reader.nextDouble();
			}else if(name.equals("canvasDx")){
				canvasDx = (float) reader.nextDouble();
			}else if(name.equals("canvasDy")){
				canvasDy = (float) reader.nextDouble();
			}else if(name.equals("canvasScale")){
				canvasScale = (float) reader.nextDouble();
			}else if(name.equals("updateTime")){
				updateTime = reader.nextLong();
			}else if(name.equals("removed")){
				removed = reader.nextInt();
			}else{
				// Unknown keys are skipped whole, including nested arrays or objects, so the loop
				// resumes at the next name.
				reader.skipValue();
			}
		}
		reader.endObject();
		// Stamps the current wall-clock millis, so loading the same JSON twice can give different
		// times.
		if(updateTime == null)
			updateTime = Calendar.getInstance().getTimeInMillis();
		// a node without an explicit "removed": 0 is treated as removed
		boolean myRemoved = true;
		// Only an explicit 0 keeps the node live; for example, 1, 2 or a missing key all give
		// true.
		if( removed != null && removed.equals(0) )
			myRemoved = false;
		// Only the three int fields are defaulted; the boolean and float values are passed on as
		// read, possibly null.
		return Node.getInstance(
							uuid, pageUuid, parentNodeUuid
							, fix(borderColor), fix(borderType), fix(branchColor)
							, typeMainCenter, typeDefaultCenter
							, x, y, width, height
							, canvasDx, canvasDy, canvasScale
							, updateTime, myRemoved );
	}
	public static Node loadFromJson(String json) throws Exception
	{
		JsonReader reader = new JsonReader(new StringReader(json) );
		return loadFromJsonReader(reader);
	}
	/**
	 * Maps an absent int to 0; for example, a missing borderColor becomes 0.
	 */
	private static int fix(Integer value)
	{
		return value == null ? 0 : value;
	}
	/**
	 * Writes every field under the keys loadFromJsonReader looks for.
	 */
	public static String toJson(Node node) throws Exception {
		StringWriter sw = new StringWriter();
		JsonGenerator jg = JacksonUtils.JSON_FACTORY.createJsonGenerator( sw );
		jg.writeStartObject();
		jg.writeStringField("uuid", node.getUuid());
		jg.writeStringField("pageUuid", node.getPageUuid());
		if(node.getParentNodeUuid() == null){
			jg.writeStringField("parentNodeUuid", NodeJson.NULL_FOR_PARENT_UUID);
		}else{
			jg.writeStringField("parentNodeUuid", node.getParentNodeUuid());
		}
		jg.writeNumberField("borderColor", node.getBorderColor());
		jg.writeNumberField("borderType", node.getBorderType());
		jg.writeNumberField("branchColor", node.getBranchColor());
		jg.writeBooleanField("typeMainCenter", node.isTypeMainCenter());
		jg.writeBooleanField("typeDefaultCenter", node.isTypeDefaultCenter());
		jg.writeNumberField("x", node.getX());
		jg.writeNumberField("y", node.getY());
		jg.writeNumberField("width", node.getWidth());
		jg.writeNumberField("height", node.getHeight());
		jg.writeNumberField("canvasDx", node.getCanvasDx());
		jg.writeNumberField("canvasDy", node.getCanvasDy());
		jg.writeNumberField("canvasScale", node.getCanvasScale());
		jg.writeNumberField("updateTime", node.getUpdateTime());
		// Always writes the key as 0 or 1, because a missing key would reload as removed.
		if(node.isRemoved()){
			jg.writeNumberField("removed", 1);
		}else{
			jg.writeNumberField("removed", 0);
		}
		jg.writeEndObject();
		// Closing flushes the generator's buffer into the StringWriter before its text is read.
		jg.close();
		return sw.toString();
	}
}
