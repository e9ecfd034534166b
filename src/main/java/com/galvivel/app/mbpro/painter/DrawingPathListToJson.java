/*
 * Serializes a list of drawing paths into a compact JSON string with Gson's streaming JsonWriter,
 * in the layout JsonToDrawingPathList reads back. The root object holds an "l" array with one
 * object per path. Each path object has a "k" key object and a "cl" array of path commands. A
 * cancel check before each path can end the job early with a null result.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.PointF;

import com.google.gson.stream.JsonWriter;
import com.galvivel.app.mbpro.awt.MyPath;
import com.galvivel.app.mbpro.awt.MyPathCmd;
import com.galvivel.app.mbpro.awt.MyPathCmdCallbacker;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

class DrawingPathListToJson {
							
	/**
	 * Returns the JSON text, or null when cancellation is seen before a path or a write fails. An
	 * empty list gives an object with an empty "l" array.
	 */
	static String toJson(List<DrawingPath> drawingPathList,
			ICancelable cancelable) {
		final StringWriter sw = new StringWriter();
		final JsonWriter jw = new JsonWriter(sw);
		try {
			jw.beginObject();
			{
				jw.name("l");
				{
					jw.beginArray();
					for(final DrawingPath drawingPath : drawingPathList) {
						if(cancelable.isCanceled()) {
							return null;
						}
						jw.beginObject();
						{
							final IDrawingKey k = drawingPath.getKey();
							jw.name("k");
							jw.beginObject();
							{
								jw.name("c");
								jw.value(k.getColor());
								jw.name("w");
								jw.value(k.getWidth());
								jw.name("p");
								jw.value(k.getPriority());
								jw.name("k");
								// The key's toString text is stored here and becomes the cache key
								// string when the JSON is parsed back.
								jw.value(k.toString());
							}
							jw.endObject();
							
							jw.name("cl");
							jw.beginArray();
							{
								MyPath path = drawingPath.getPath();
								path.forEach(new MyPathCmdCallbacker() {
									@Override
									public final void call(MyPathCmd myPathCmd) {
										final PointF pt0 = myPathCmd.myPoint0;
										final PointF pt1 = myPathCmd.myPoint1;
										try {
											jw.beginObject();
											{
												jw.name("c");
												jw.value(myPathCmd.cmd);
												jw.name("x0");
												jw.value(pt0.x);
												jw.name("y0");
												jw.value(pt0.y);
												// One-point commands still write x1 and y1 as 0, so
												// every command object has the same five fields.
												// Readers use x1 and y1 only for quadTo.
												if(myPathCmd.hasTwoPoint()) {
													jw.name("x1");
													jw.value(pt1.x);
													jw.name("y1");
													jw.value(pt1.y);
												}else {
													jw.name("x1");
													jw.value(0d);
													jw.name("y1");
													jw.value(0d);
												}
											}
											jw.endObject();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								});
							}
							jw.endArray();
						}
						jw.endObject();
					}
					jw.endArray();
				}
			}
			jw.endObject();
			
		} catch (IOException e) {
			return null;
		} finally {
			// Runs on every exit, including the early null return; the ignored exception covers
			// closing a document left unfinished.
			try {
				jw.close();
			} catch (IOException e) {
			}
		}
		return sw.toString();
	}

}
