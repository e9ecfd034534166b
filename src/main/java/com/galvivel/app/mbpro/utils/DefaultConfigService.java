/*
 * Keeps per-device settings in one JSON file: a random device UUID, an install time and saved
 * settings for each built-in theme. Reads parse the whole file. Writes read it, change one key
 * through org.json and rewrite it, so keys they do not touch survive. The UUID getter, the theme
 * methods and the install-time writer first call createNewConfigDataIfNeedBe, which writes a file
 * holding only a fresh UUID when none exists. I/O failures and many JSON errors are caught and
 * ignored, leaving null, a default or no write.
 */
package com.galvivel.app.mbpro.utils;

import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.db.model.theme.ThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XAutumnThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XBlackboardThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.db.model.theme.XWhiteboardThemeConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultConfigService implements IThemeConfigService{
  
  /**
   * May be null; each method checks it and then skips the write or falls back to null or a
   * default.
   */
  private File _configFile;
  private File getConfigFile(){
    return _configFile;
  }
  public DefaultConfigService(File configFile){
    _configFile = configFile;
  }
  

  /*
   * public method
   */
  
  public long getInstallTime(){
    return getInstallTime(Calendar.getInstance().getTimeInMillis());
  }
  
  /**
   * File layout: deviceUuid holds a string, install_time a number of epoch milliseconds, and theme
   * an object mapping each theme name to its settings object.
   */
  private static String
    ENC="UTF-8",
    KEY_DEVICE_UUID="deviceUuid",
    KEY_THEME="theme",
    KEY_INSTALL_TIME="install_time"
    ;
    
  /**
   * Uses the stored install_time when present. Otherwise, if the parent folder was last modified
   * three days ago, that time is stored and returned. If the folder was touched two hours ago, or
   * is missing, the given default is stored and returned instead.
   */
  public long getInstallTime(long defaultInstallTime){
    Long time = doGetInstallTime();
    if(time != null){
      defaultInstallTime = time;
    }else{
      File mConfigFile = getConfigFile();
      if(mConfigFile != null){
        // If the parent folder is missing the file cannot be created, so nothing is stored and
        // later calls take this branch again.
        if(mConfigFile.getParentFile() == null || !mConfigFile.getParentFile().exists()){
          // 'mindboard-std' folder does not exist
          doSetInstallTime(defaultInstallTime);
        }else{
          long parentDirModifiedTime = mConfigFile.getParentFile().lastModified();
          Calendar c = Calendar.getInstance();
          // c is now one day ago; a folder modified after that is treated as new rather than as a
          // sign of an earlier install.
          c.add(Calendar.DATE, -1);
          if(c.getTimeInMillis() < parentDirModifiedTime){
            // the folder was modified within the last day
            doSetInstallTime(defaultInstallTime);
          }else{
            doSetInstallTime(parentDirModifiedTime);
            defaultInstallTime = parentDirModifiedTime;
          }
        }
      }
    }
    return defaultInstallTime;
  }
  
  /**
   * Null when the file is absent, the key is missing, or the value cannot be read as a long.
   */
  private Long doGetInstallTime(){
    File mConfigFile = getConfigFile();
    if(mConfigFile != null && mConfigFile.exists()){
      String json = loadJson(mConfigFile);
      JsonObject jsonObj = JsonReadUtils.toJsonObject(json);
      try{
        return JsonReadUtils.getLong(jsonObj, KEY_INSTALL_TIME);
      }catch(Exception e){}
    }
    return null;
  }
  private void doSetInstallTime(long installTime){
    createNewConfigDataIfNeedBe();
    File mConfigFile = getConfigFile();
    if(mConfigFile != null && mConfigFile.exists()){
      String json = loadJson(mConfigFile);
      try{
        JSONObject jsonObj = new JSONObject(json);
        jsonObj.put(KEY_INSTALL_TIME, installTime);
        saveJson(mConfigFile,jsonObj.toString());
      }catch(JSONException e){}
    }
  }
  
  /*
   * public method
   */
  
  public String getDeviceUuid(){
    // The first call with no file generates and saves a random UUID, and later calls return that
    // same value; null when the file is null or could not be written.
    return getDeviceUuidFromConfigJson();
  }
  
  /**
   * this method does not perform writing.
   */
  private static String getDeviceUuidFromConfigJson(File configFile){
    String r = null;
    if(configFile != null && configFile.exists()){
      String json = loadJson(configFile);
      JsonObject jsonObj = JsonReadUtils.toJsonObject(json);
      r = JsonReadUtils.getString(jsonObj,KEY_DEVICE_UUID);
    }
    return r;
  }
  private String getDeviceUuidFromConfigJson(){
    createNewConfigDataIfNeedBe();
    return getDeviceUuidFromConfigJson(getConfigFile());
  }
  
  /**
   * create a configFile in case of that there is no configFile.
   * 
   * {"deviceUuid":"a uuid string of this device"}
   * 
   */
  private void createNewConfigDataIfNeedBe(){
    final File configFile = getConfigFile();
    if(configFile != null && !configFile.exists()){
      // do create a new configFile and save a new uuid into the configFile.
      try{
        __createNewConfigData();
      }catch(Exception e){}
      
    }
  }
  private void __createNewConfigData() throws ConfigServiceException{
    String deviceUuid = createUuidAsString();
    __createNewConfigData(deviceUuid);
  }
  /**
   * Replaces the whole file with just the UUID, dropping any stored install time or themes; it is
   * reached only through createNewConfigDataIfNeedBe when no file exists.
   */
  private void __createNewConfigData(String deviceUuid) throws ConfigServiceException{
    final File configFile = getConfigFile();
    if(configFile == null) throw new ConfigServiceException();
    try{
      JSONObject obj = new JSONObject();
      obj.put(KEY_DEVICE_UUID, deviceUuid);
      String json = obj.toString();
      saveJson(configFile, json);
    }catch(JSONException e){
      throw new ConfigServiceException();
    }
  }
  /**
   * Reads the whole file as UTF-8; an IOException is dropped and s keeps its initial value.
   */
  private static String loadJson(File configFile){
    String s = "";
    try(BufferedReader br = new BufferedReader(
          new InputStreamReader(new FileInputStream(configFile),ENC))){
      s = FileReadUtil.toString(br);
      br.close();
    }catch(IOException e){}
    return s;
  }
  /**
   * FileOutputStream truncates the file, so json replaces the old contents entirely; write errors
   * are dropped.
   */
  private static void saveJson(File configFile, String json){
    try{
      PrintWriter pw = new PrintWriter(
          new OutputStreamWriter(new FileOutputStream(configFile),ENC));
      pw.print(json);
      pw.close();
    }catch(IOException e){}
  }
  private static String createUuidAsString(){
    return UUID.randomUUID().toString();
  }
  
  /**
   * Only the three built-in theme names pass; null or any other string gives false.
   */
  public static boolean isValidThemeName(String themeName){
    boolean valid = false;
    List<String> list = new ArrayList<String>();
    list.add(XWhiteboardThemeConfig.NAME);
    list.add(XBlackboardThemeConfig.NAME);
    list.add(XAutumnThemeConfig.NAME);
    for(String tn: list){
      if(tn.equals(themeName)){
        valid = true;
      }
    }
    return valid;
  }
  
  @Override
  public void putThemeConfig(ThemeConfig tc){
    if(isValidThemeName(tc.getName())){
      createNewConfigDataIfNeedBe();
      File mConfigFile = getConfigFile();
      if(mConfigFile != null && mConfigFile.exists()){
        try{
          String json = loadJson(mConfigFile);
          JSONObject jsonObj = new JSONObject(json);
          JSONObject themeJsonObj = null;
          try{
            themeJsonObj = jsonObj.getJSONObject(KEY_THEME);
          }catch(Exception e){}
          // getJSONObject throws when theme is absent, leaving null here, so the map is created on
          // first save; the put below then replaces only this theme's entry.
          if(themeJsonObj == null){
            themeJsonObj = new JSONObject();
            jsonObj.put(KEY_THEME, themeJsonObj);
          }
          themeJsonObj.put(tc.getName(), new JSONObject(tc.getJson()));
          saveJson(mConfigFile,jsonObj.toString());
        }catch(JSONException | IOException e){}
      }
    }
  }
  @Override
  public ThemeConfig getThemeConfig(String themeName){
    if(!isValidThemeName(themeName)){
      // does not have the given theme name
      return(ThemeConfig.getInstance(
          XThemeConfigFactory.createThemeConfig()));
    }else{
      createNewConfigDataIfNeedBe();
      ThemeConfig tc = null;
      File configFile = getConfigFile();
      if(configFile != null && configFile.exists()){
        try{
          String json = loadJson(configFile);
          JSONObject jsonObj = new JSONObject(json);
          // If theme or this name's entry is missing, getJSONObject throws and the catch leaves tc
          // null, so the name's factory default is returned.
          JSONObject themeJsonObj = jsonObj.getJSONObject(KEY_THEME);
          if(themeJsonObj != null && themeJsonObj.getJSONObject(themeName) != null){
            tc = new ThemeConfig();
            tc.setJson(themeJsonObj.getJSONObject(themeName).toString());
            themeJsonObj.getJSONObject(themeName).toString();
          }
        }catch(Exception e){}
        if(tc == null){
          tc = ThemeConfig.getInstance(
              XThemeConfigFactory.createThemeConfig(themeName));
        }
      }
      // Null only when the config file is null or could not be created.
      return(tc);
    }
  }
  @Override
  public void restore(String themeName){
    // Overwrites the stored entry with the factory default; putThemeConfig ignores names that are
    // not built in.
    ThemeConfig defaultTc = ThemeConfig.getInstance(
        XThemeConfigFactory.createThemeConfig(
            themeName));
    putThemeConfig(defaultTc);
  }
  
}
