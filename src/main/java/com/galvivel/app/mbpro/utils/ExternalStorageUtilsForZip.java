/*
 * Locates mindboard_data.zip in a separate "mindboard" folder on external storage, creating that
 * folder if missing; getZipFile returns null when storage is not mounted or the folder cannot be
 * made.
 */
package com.galvivel.app.mbpro.utils;

import android.os.Environment;

import java.io.File;

public class ExternalStorageUtilsForZip{
  private static String MINDBOARD_FOLDER_FOR_ZIP="mindboard";
  private static String ZIP_FILENAME = "mindboard_data.zip";

  /**
   * Also false when storage is unavailable, since getZipFile then returns null.
   */
  public static boolean isZipFileExists(){
    File zipFile = getZipFile();
    return(zipFile != null && zipFile.exists());
  }

  public static File getZipFile(){
    File homeDir = getHomeDir();
    return homeDir != null ? new File(homeDir, ZIP_FILENAME) : null;
  }
  private static File getHomeDir(){
    File SD_CARD_DIR,mHomeDir;
    if(isSDCardEnabled()){
      SD_CARD_DIR = Environment.getExternalStorageDirectory();
      mHomeDir = new File(SD_CARD_DIR, MINDBOARD_FOLDER_FOR_ZIP);
      if(!mHomeDir.exists() && !mHomeDir.mkdirs()){
        mHomeDir = null;
      }
    }else{
      mHomeDir = null;
    }
    return mHomeDir;
  }
  private static boolean isSDCardEnabled(){
    if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
      return true;
    }else{
      return false;
    }
  }
}
