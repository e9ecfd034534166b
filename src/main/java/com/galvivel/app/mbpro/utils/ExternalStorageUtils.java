/*
 * Builds paths under a "mindboard-std" folder on external storage and creates subfolders on
 * demand. Every getter resolves the home folder again through the inner class, which creates it if
 * needed and yields null when storage is not mounted or the folder cannot be made; each getter
 * then returns null too. Folder getters also create their subfolder, while the config-file getters
 * only form a path and never create the file. Import files are .mb files, and
 * moveToImportBackupDir moves one into the backup folder by copy then delete.
 */
package com.galvivel.app.mbpro.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileFilter;

public class ExternalStorageUtils{
  private static class ExtraStorageUtilsOldStyle{
    private static String MINDBOARD_FOLDER="mindboard-std";
    
    /**
     * Null when external storage is not mounted or the folder neither exists nor can be created,
     * so callers must check for null.
     */
    static File getHomeDir(){
      File SD_CARD_DIR,mHomeDir;
      if(isSDCardEnabled()){
        SD_CARD_DIR = Environment.getExternalStorageDirectory();
        mHomeDir = new File(SD_CARD_DIR, MINDBOARD_FOLDER);
        if(!mHomeDir.exists() && !mHomeDir.mkdirs()){
          mHomeDir = null;
        }
      }else{
        mHomeDir = null;
      }
      return mHomeDir;
    }
    static boolean isSDCardEnabled(){
      // Only the fully mounted state counts; a read-only mount or a removed card returns false.
      if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
        return true;
      }else{
        return false;
      }
    }
  }
  
  /**
   * Matches by name suffix only and is case-sensitive, so a folder named x.mb passes and X.MB does
   * not.
   */
  public static FileFilter MB_FILE_FILTER = new FileFilter(){
    @Override
    public boolean accept(File pathname){
      return pathname.getName().endsWith(".mb");
    }
  };

  private static String
    EXPORT_DIR_NAME = "export",
    IMPORT_DIR_NAME = "import",
    IMPORT_BACKUP_DIR_NAME = "import_backup",
    DOCUMENTS_DIR_NAME = "documents",
    TMP_FOR_PDF_DIR_NAME = "_tmp_",
    CONFIG_FILE_NAME = "config.json",
    CURRENT_THEME_CONFIG_FILE_NAME = "tmp_config.json",
    BACKUP_CURRENT_THEME_CONFIG_FILE_NAME = "tmp_config_backup.json",
    ZIP_FILENAME = "mindboard_data.zip";

  /**
   * The result of mkdirs is not checked, so a non-null result may still name a folder that does
   * not exist.
   */
  public static File getExportDir(){
    File mHomeDir = ExtraStorageUtilsOldStyle.getHomeDir();
    File fullPath = null; 
    if(mHomeDir != null){
      fullPath = new File(mHomeDir, EXPORT_DIR_NAME);
      if(!fullPath.exists()){
        fullPath.mkdirs();
      }
    }
    return fullPath;
  }
  public static File getImportDir(){
    File mHomeDir = ExtraStorageUtilsOldStyle.getHomeDir();
    File fullPath = null; 
    if(mHomeDir != null){
      fullPath = new File(mHomeDir, IMPORT_DIR_NAME);
      if(!fullPath.exists()){
        fullPath.mkdirs();
      }
    }
    return fullPath;
  }
  /**
   * True only when the import folder lists at least one .mb entry; listFiles returns null when the
   * folder is missing or unreadable.
   */
  public static boolean isImportFilesExists(){
    boolean b = false;
    if(getImportDir() != null){
      File[] files = getImportDir().listFiles(MB_FILE_FILTER);
      if(files != null && files.length > 0) b = true;
    }
    return b;
  }
  
  public static File getImportBackupDir(){
    File mHomeDir = ExtraStorageUtilsOldStyle.getHomeDir();
    File fullPath = null; 
    if(mHomeDir != null){
      fullPath = new File(mHomeDir, IMPORT_BACKUP_DIR_NAME);
      if(!fullPath.exists()){
        fullPath.mkdirs();
      }
    }
    return fullPath;
  }
  /**
   * Nothing happens when the file or the backup folder is missing; otherwise the source is deleted
   * right after the copy call, removing it from the import folder.
   */
  public static void moveToImportBackupDir(File mbFile){
    if(mbFile != null && mbFile.exists()){
      File dir = getImportBackupDir();
      if(dir != null && dir.exists()){
        File dstMbFile = new File(dir, mbFile.getName());
        FileCopyUtils.copy(mbFile, dstMbFile);
        mbFile.delete();
      }
    }
  }
  /*
   * only for config.json
   */
  public static File getConfigFile(){
    File mHomeDir = ExtraStorageUtilsOldStyle.getHomeDir();
    return mHomeDir != null ? new File(mHomeDir, CONFIG_FILE_NAME) : null;
  }
  /*
   * only for tmp_config.json
   */
  public static File getCurrentThemeConfigFile(){
    File mHomeDir = ExtraStorageUtilsOldStyle.getHomeDir();
    return mHomeDir != null ? new File(mHomeDir, CURRENT_THEME_CONFIG_FILE_NAME) : null;
  }
  public static File getCurrentThemeConfigFileForBackup(){
    File mHomeDir = ExtraStorageUtilsOldStyle.getHomeDir();
    return mHomeDir != null ? new File(mHomeDir, BACKUP_CURRENT_THEME_CONFIG_FILE_NAME) : null;
  }

  public static File getTmpDirForPdfOrPng(){
    File mHomeDir = ExtraStorageUtilsOldStyle.getHomeDir();
    File fullPath = null; 
    if(mHomeDir != null){
      fullPath = new File(mHomeDir, TMP_FOR_PDF_DIR_NAME);
      if(!fullPath.exists()){
        fullPath.mkdirs();
      }
    }
    return fullPath;
  }
  public static File getDocumentsDir(){
    File mHomeDir = ExtraStorageUtilsOldStyle.getHomeDir();
    File fullPath = null; 
    if(mHomeDir != null){
      fullPath = new File(mHomeDir, DOCUMENTS_DIR_NAME);
      if(!fullPath.exists()){
        fullPath.mkdirs();
      }
    }
    return fullPath;
  }
}
