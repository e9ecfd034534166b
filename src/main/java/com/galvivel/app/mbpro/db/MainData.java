/*
 * Keeps one schema helper per process; the first context passed to getInstance is kept, and later
 * contexts are ignored.
 */
package com.galvivel.app.mbpro.db;

import android.content.Context;

public class MainData extends AbstractMainData {
	private static MainData instance = null;

	private MainData(Context ctx) {
		super(ctx);
	}

	public static synchronized MainData getInstance(Context context) {
		if (instance == null) {
			instance = new MainData(context);
		}
		return instance;
	}

}
