/*
 * Parses JSON in DrawingPathListToJson's layout back into drawing paths with Jackson's streaming
 * parser. toDrawingPathList walks the "l" array and passes each element to parseItemObject. That
 * method hands "k" to parseKObject and "cl" to parseClArray, which builds a MyPath command by
 * command through parseCmdObject. Every loop also stops on the canceled flag set by cancel, and
 * the list built so far is returned.
 */
package com.galvivel.app.mbpro.painter;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.galvivel.app.mbpro.awt.MyPath;
import com.galvivel.app.mbpro.awt.MyPathCmdsConstants;
import com.galvivel.app.mbpro.io.data.JacksonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class JsonToDrawingPathList {
	
	private boolean canceled;

	public final void cancel() {
		canceled = true;
	}

	/**
	 * Reads a command's fields in any order, then applies the command to the path. A missing "c"
	 * stays -1 and matches no command; missing coordinates stay 0. Example: a move-to code with x0
	 * 3 and y0 4 calls path.moveTo(3, 4).
	 */
	private void parseCmdObject(JsonParser jp, MyPath path) throws IOException {
		int c = -1;
		float x0 = 0f, y0 = 0f, x1 = 0f, y1 = 0f;
		for(JsonToken jt = jp.nextToken();
				(jt != null) && (jt!=JsonToken.END_OBJECT) && !canceled;
				jt = jp.nextToken()) {
			if(jt == JsonToken.FIELD_NAME) {
				final String name = jp.getText();
				if(name.equals("c")) {
					// Steps from the field name to its value before reading it.
					jp.nextToken();
					c = jp.getIntValue();
				}else if(name.equals("x0")) {
					jp.nextToken();
					x0 = jp.getFloatValue();
				}else if(name.equals("y0")) {
					jp.nextToken();
					y0 = jp.getFloatValue();
				}else if(name.equals("x1")) {
					jp.nextToken();
					x1 = jp.getFloatValue();
				}else if(name.equals("y1")) {
					jp.nextToken();
					y1 = jp.getFloatValue();
				}
			}
		}
		// A command cut short by cancellation is not applied.
		if(!canceled) {
			if(c == MyPathCmdsConstants.PATH_CMD_QUAD_TO) {
				path.quadTo(x0, y0, x1, y1);
			}else if(c == MyPathCmdsConstants.PATH_CMD_MOVE_TO) {
				path.moveTo(x0, y0);
			}else if(c == MyPathCmdsConstants.PATH_CMD_LINE_TO) {
				path.lineTo(x0, y0);
			}
		}
	}

	/**
	 * Collects commands until the array closes, skipping tokens that are not object starts. On
	 * cancellation it returns the path built so far.
	 */
	private MyPath parseClArray(JsonParser jp) throws IOException {
		final MyPath path = new MyPath();
		for (JsonToken jt = jp.nextToken();
				(jt != null) && (jt != JsonToken.END_ARRAY) && !canceled;
				jt = jp.nextToken()) {
			if(jt==JsonToken.START_OBJECT) {
				parseCmdObject(jp, path);
				if(canceled) {
					return path;
				}
			}
		}
		return path;
	}

	/**
	 * Returns null when canceled or when the "k" string is absent, which drops the whole item.
	 * Other missing fields default to 0.
	 */
	private DrawingKeyForCache parseKObject(JsonParser jp) throws IOException {
		int color = 0;
		float width = 0f;
		int priority = 0;
		String keyForCache = null;
		for(JsonToken jt = jp.nextToken();
				(jt != null) && (jt != JsonToken.END_OBJECT) && !canceled;
				jt = jp.nextToken()) {
			if(jt==JsonToken.FIELD_NAME) {
				String name = jp.getText();
				if(name.equals("c")) {
					jp.nextToken();
					color = jp.getIntValue();
				}else if(name.equals("w")) {
					jp.nextToken();
					width = jp.getFloatValue();
				}else if(name.equals("p")) {
					jp.nextToken();
					priority = jp.getIntValue();
				}else if(name.equals("k")) {
					jp.nextToken();
					keyForCache = jp.getText();
				}
			}
		}//for
		if(canceled) {
			return null;
		}
		if(keyForCache == null) {
			return null;
		}
		return new DrawingKeyForCache(color, width, priority, keyForCache);
	}

	/**
	 * Fields may come in either order. An item without a usable key is dropped, while a missing
	 * "cl" leaves the path null.
	 */
	private DrawingPath parseItemObject(JsonParser jp) throws IOException {
		DrawingKeyForCache keyForCache = null;
		MyPath path = null;
		for(JsonToken jt = jp.nextToken();
				(jt != null) && (jt != JsonToken.END_OBJECT) && !canceled;
				jt = jp.nextToken()) {
			if(jt==JsonToken.FIELD_NAME) {
				String name = jp.getText();
				if(name.equals("k")) {
					keyForCache = parseKObject(jp);
					if(canceled) {
						break;
					}
				}else if(name.equals("cl")) {
					path = parseClArray(jp);
					if(canceled) {
						break;
					}
				}
			}//if
		}//for
		if(canceled) {
			return null;
		}
		if(keyForCache == null) {
			return null;
		}
		return new DrawingPath(keyForCache, path);
	}
	
	/**
	 * Never returns null. Parse errors are printed and the items added so far are returned; a root
	 * that is not an object yields an empty list.
	 */
	public final List<DrawingPath> toDrawingPathList(String json) {
		final List<DrawingPath> list = new ArrayList<DrawingPath>();
		JsonParser jp = null;
		try {
			jp = JacksonUtils.JSON_FACTORY.createJsonParser(json);
			JsonToken currentToken = jp.nextToken();
			if(currentToken == JsonToken.START_OBJECT) {
				// skip the "l" field name
				jp.nextToken();
				// On the first pass t is the array start, and parseItemObject steps over the
				// item's own START_OBJECT. Later passes begin on that START_OBJECT, and each call
				// reads through the item's END_OBJECT.
				JsonToken t = jp.nextToken();
				for(; (t != null) && (t != JsonToken.END_ARRAY); t = jp.nextToken()) {
					final DrawingPath d = parseItemObject(jp);
					if(canceled) {
						break;
					}
					if(d != null) {
						list.add(d);
					}
				}
			}//if
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			if(jp != null) {
				try {
					jp.close();
				} catch (IOException e) {
				}
			}
		}
		return list;
	}

}
