/*
 * Thin Gson helpers: parse text into a JsonObject, then read single typed values by key. A null
 * input or a missing key gives null (false for booleans) instead of an exception, but a value of
 * the wrong type still makes Gson's getAs call throw.
 */
package com.galvivel.app.mbpro.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.io.StringReader;

public class JsonReadUtils{
  
  /**
   * Throws if the text is malformed or its top level is not a JSON object, such as an array.
   */
  public static JsonObject toJsonObject(Reader reader){
    JsonObject jsObj = null;
    if(reader == null) return jsObj;
    JsonParser parser=new JsonParser();           // JSONのパースの準備
    JsonElement element=parser.parse(reader);     // JSONデータをパース
    jsObj=element.getAsJsonObject();              // JsonObjectとして取得
    return jsObj;
  }
  
  public static JsonObject toJsonObject(String json){
    JsonObject jsObj = null;
    if(json==null) return jsObj;
    StringReader reader = new StringReader(json);
    jsObj = toJsonObject(reader);
    return jsObj;
  }

  public static String getString(JsonObject jsonObject,String key){
    JsonElement ele = jsonObject.get(key);
    return(ele==null? null:ele.getAsString());
  }
  
  /**
   * A missing key reads as false, so absent and false cannot be told apart.
   */
  public static boolean getBoolean(JsonObject jsonObject,String key){
    JsonElement ele = jsonObject.get(key);
    return(ele==null? false:ele.getAsBoolean());
  }
  
  public static Integer getInt(JsonObject jsonObject,String key){
    JsonElement ele = jsonObject.get(key);
    return(ele==null? null:ele.getAsInt());
  }

  public static Float getFloat(JsonObject jsonObject,String key){
    JsonElement ele=jsonObject.get(key);
    return(ele==null? null:ele.getAsFloat());
  }

  /**
   * Returns a boxed Long so callers can test for a missing key; unboxing a null result throws.
   */
  public static Long getLong(JsonObject jsonObject,String key){
    JsonElement ele = jsonObject.get(key);
    return(ele==null? null:ele.getAsLong());
  }

  public static JsonObject getJsonObject(JsonObject jsonObject,String key){
    JsonElement ele = jsonObject.get(key);
    return(ele==null? null:ele.getAsJsonObject());
  }

  public static JsonArray getJsonArray(JsonObject jsonObject,String key){
    JsonElement ele=jsonObject.get(key);
    return(ele==null?null:ele.getAsJsonArray());
  }

}
