/*
 * Resolves and caches the directories the app stores files in. The home folder is named mindboard
 * and sits under the shared Documents directory on KitKat and later, or under Pictures before
 * that; the app-specific external files directory is the fallback. Both paths are computed lazily
 * on first request. init clears only the cached home directory, so the next getHomeDir recomputes
 * it, while the internal directory stays cached.
 */
package com.galvivel.app.mbstdfree.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.galvivel.app.mbpro.utils.IExternalStorageUtils2;
import com.galvivel.app.mbpro.utils.KitkatCheck;

import java.io.File;

public class ExternalStorageUtils2 implements IExternalStorageUtils2 {

	private Context ctx;

	private File homeDir;

	private File internalHomeDir;

	@Override
	public Context getContext() {
		return this.ctx;
	}

	public ExternalStorageUtils2(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public File getHomeDir() {
		if (homeDir == null) {
			homeDir = getHomeDirAsNewStyle();
		}
		return homeDir;
	}

	@Override
	public File getInternalHomeDir() {
		if (internalHomeDir == null) {
			internalHomeDir = getContext().getExternalFilesDir(null);
		}
		return internalHomeDir;
	}

	@SuppressLint("NewApi")
	private File getHomeDirAsNewStyle() {
		// @formatter:off
		File d = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// @formatter:on

		if (KitkatCheck.isKitkatAndUp()) {
			d = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
		}

		File mbDir = new File(d, "mindboard");

		// mkdirs may fail; the second exists check catches that and switches to the app-specific
		// directory, which getExternalFilesDir may itself return as null.
		if (!mbDir.exists()) {
			mbDir.mkdirs();
		}

		if (!mbDir.exists()) {
			mbDir = getContext().getExternalFilesDir(null);
		}

		return mbDir;
	}

	@Override
	public void init() {
		homeDir = null;
	}

	/**
	 * getHomeDir yields null only when the public folder could not be created and
	 * getExternalFilesDir also returned null, so that is the only case giving false.
	 */
	public boolean isSDCardEnabled() {
		return getHomeDir() != null;
	}

}
