package com.galvivel.app.mbpro.db.migration;

import android.os.Environment;

import java.io.File;

/**
 * Finds the mindboard folder at the root of external storage and creates it when it is missing. It
 * returns null when storage is not mounted or the folder cannot be created.
 */
class ExtraStorageUtilsOldStyle {
    private static String MINDBOARD_FOLDER = "mindboard";

    static File getHomeDir() {
        File homeDir = null;
        if (isSDCardEnabled()) {
            File SD_CARD_DIR = Environment.getExternalStorageDirectory();
            homeDir = new File(SD_CARD_DIR, MINDBOARD_FOLDER);
            if (!homeDir.exists()) {
                if (!homeDir.mkdirs()) {
                    homeDir = null;
                }
            }
        }
        return homeDir;
    }

    static boolean isSDCardEnabled() {
        // Only the fully mounted state counts, so read-only mounted storage yields false.
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }
}
