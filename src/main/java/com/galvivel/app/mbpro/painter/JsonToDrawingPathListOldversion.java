/*
 * Reads the "l"/"k"/"cl" JSON layout into drawing paths by loading the whole text into a Gson tree
 * and walking it with iterators, with fields read through JsonReadUtils. The canceled flag set by
 * cancel is checked before each path and each command, and the paths completed so far are
 * returned. Every item is kept with no key check. Exceptions from malformed input or a missing "l"
 * or "cl" member reach the caller.
 */
package com.galvivel.app.mbpro.painter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galvivel.app.mbpro.awt.MyPath;
import com.galvivel.app.mbpro.awt.MyPathCmdsConstants;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class JsonToDrawingPathListOldversion {
	
	private boolean canceled;

	public final void cancel() {
		canceled = true;
	}

	/**
	 * Builds a new list on each call; cancellation only shortens it.
	 */
	final List<DrawingPath> toDrawingPathList(String json) {
		final List<DrawingPath> result = new ArrayList<DrawingPath>();
		final JsonParser parser = new JsonParser();
		final JsonElement je = parser.parse(new StringReader(json));
		final JsonObject root = je.getAsJsonObject();
		final JsonArray l = root.get("l").getAsJsonArray();
		final Iterator<JsonElement> drawingPathListIt = l.iterator();
		while(drawingPathListIt.hasNext() && !canceled) {
			JsonElement drawingPathJsonElement = drawingPathListIt.next();
			
			/// key
			JsonObject keyJsonObject = JsonReadUtils.getJsonObject(drawingPathJsonElement.getAsJsonObject(), "k");
			int keyColor = JsonReadUtils.getInt(keyJsonObject, "c");
			float keyWidth = JsonReadUtils.getFloat(keyJsonObject, "w");
			int keyPriority = JsonReadUtils.getInt(keyJsonObject, "p");
			String keyKey = JsonReadUtils.getString(keyJsonObject, "k");
			final DrawingKeyForCache key = new DrawingKeyForCache(
							keyColor,
							keyWidth,
							keyPriority,
							keyKey
					);
			MyPath myPath = new MyPath();
			JsonArray cl = drawingPathJsonElement.getAsJsonObject().get("cl").getAsJsonArray();
			Iterator<JsonElement> drawingPathItemIt = cl.iterator();
			// A cancel partway through a path returns without adding the partly built path.
			while(drawingPathItemIt.hasNext()) {
				if(canceled) {
					return result;
				}
				JsonElement cmdObject = drawingPathItemIt.next();
				JsonObject cmd = cmdObject.getAsJsonObject();
				int c = JsonReadUtils.getInt(cmd, "c");
				// Only quadTo reads x1 and y1; command codes that match none of the branches add
				// nothing.
				if(c == MyPathCmdsConstants.PATH_CMD_QUAD_TO) {
					float x0 = JsonReadUtils.getFloat(cmd, "x0");
					float y0 = JsonReadUtils.getFloat(cmd, "y0");
					float x1 = JsonReadUtils.getFloat(cmd, "x1");
					float y1 = JsonReadUtils.getFloat(cmd, "y1");
					myPath.quadTo(x0, y0, x1, y1);
				}else if(c == MyPathCmdsConstants.PATH_CMD_MOVE_TO) {
					float x0 = JsonReadUtils.getFloat(cmd, "x0");
					float y0 = JsonReadUtils.getFloat(cmd, "y0");
					myPath.moveTo(x0, y0);
				}else if(c == MyPathCmdsConstants.PATH_CMD_LINE_TO) {
					float x0 = JsonReadUtils.getFloat(cmd, "x0");
					float y0 = JsonReadUtils.getFloat(cmd, "y0");
					myPath.lineTo(x0, y0);
				}
			}//while
			// Added even when "cl" is empty, giving a path with no commands.
			result.add(new DrawingPath(key, myPath));
		}//while
		return result;
	}

}
