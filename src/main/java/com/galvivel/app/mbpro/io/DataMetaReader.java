/*
 * Reads only the metadata of the same gzip-compressed JSON that DataLoadVersion122 loads: header
 * fields go into a DataMeta's header, and list entries are counted but not parsed. The count
 * serves as the progress total for a later full load, so running this reader first lets that load
 * report real percentages. Nothing is saved.
 */
package com.galvivel.app.mbpro.io;

import android.util.JsonReader;

import com.galvivel.app.mbpro.utils.ColorCsvUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

public class DataMetaReader{
	private static final String ENC="UTF-8";

	public DataMetaReader(){}

	/**
	 * Returns null when the file cannot be opened or is not gzip; closing the gzip stream also
	 * closes the file stream under it.
	 */
	public final DataMeta read(final File f){
		GZIPInputStream is=null;
		FileInputStream fis=null;
		try{
			fis=new FileInputStream(f);
			is=new GZIPInputStream(fis);
			return read(is);
		}catch(final IOException e){
			return null;
		}finally{
			if(is!=null){
				try{
					is.close();
				}catch(final IOException e){}
			}else if(fis!=null){
				try{
					fis.close();
				}catch(final IOException e){}
			}
		}
	}

	/**
	 * Returns null if no "header" key was seen; a header with no list gives a count of 0. A read
	 * error ends parsing silently and returns the meta filled so far, counting the entries reached
	 * before the error.
	 */
	public final DataMeta read(final GZIPInputStream is){
		DataMeta result=new DataMeta();
		boolean headerFound=false;
		JsonReader reader=null;
		try{
			// Parsed values go straight into the header owned by the returned meta.
			final DataHeader dataHeader=result.getDataHeader();
			reader=new JsonReader(
				new BufferedReader(new InputStreamReader(is, ENC)));
			reader.beginObject();
			while(reader.hasNext()){
				final String name=reader.nextName();
				if(name.equals("header")){
					headerFound=true;
					reader.beginObject();
					while(reader.hasNext()){
						final String h=reader.nextName();
						if(h.equals("version")){
							dataHeader.setVersion(reader.nextString());
						}else if(h.equals("updateTime")){
							dataHeader.setUpdateTime(reader.nextLong());
						}else if(h.equals("deviceUuid")){
							dataHeader.setDeviceUuid(reader.nextString());
						}else if(h.equals("pageUuid")){
							dataHeader.setPageUuid(reader.nextString());
						}else if(h.equals("themeName")){
							dataHeader.setThemeName(reader.nextString());
						}else if(h.equals("canvasScale")){
							dataHeader.setCanvasScale((float)reader.nextDouble());
						}else if(h.equals("contents")){
							dataHeader.setContents(reader.nextString());
						}else if(h.equals("useLabelColor")){
							dataHeader.setUseLabelColor(reader.nextBoolean());
						}else if(h.equals("labelColor")){
							dataHeader.setLabelColor(reader.nextInt());
						}else if(h.equals("penColor0")){
							dataHeader.setPen0Color(reader.nextInt());
						}else if(h.equals("penColor1")){
							dataHeader.setPen1Color(reader.nextInt());
						}else if(h.equals("penColor2")){
							dataHeader.setPen2Color(reader.nextInt());
						}else if(h.equals("penColorList")){
							dataHeader.setPenColorList(
								ColorCsvUtils.toList(reader.nextString()));
						}else if(h.equals("backgroundColor")){
							dataHeader.setBackgroundColor(reader.nextInt());
						}else if(h.equals("pen0ColorList")){
							dataHeader.setPen0ColorList(
								ColorCsvUtils.toList(reader.nextString()));
						}else if(h.equals("pen1ColorList")){
							dataHeader.setPen1ColorList(
								ColorCsvUtils.toList(reader.nextString()));
						}else if(h.equals("pen2ColorList")){
							dataHeader.setPen2ColorList(
								ColorCsvUtils.toList(reader.nextString()));
						}else if(h.equals("branchColor")){
							dataHeader.setBranchColor(reader.nextInt());
						}else if(h.equals("borderColor")){
							dataHeader.setBorderColor(reader.nextInt());
						}else if(h.equals("folderId")){
							dataHeader.setFolderId(reader.nextInt());
						}else if(h.equals("removed")){
							dataHeader.setRemoved(reader.nextBoolean());
						}else{
							reader.skipValue();
						}
					}
					reader.endObject();
					// -----------------------------------------------------------
					if(dataHeader.getPenColorList()!=null){
						if(dataHeader.getPen0ColorList()==null){
							dataHeader.setPen0ColorList(
								new ArrayList<>(dataHeader.getPenColorList()));
						}
						if(dataHeader.getPen1ColorList()==null){
							dataHeader.setPen1ColorList(
								new ArrayList<>(dataHeader.getPenColorList()));
						}
						if(dataHeader.getPen2ColorList()==null){
							dataHeader.setPen2ColorList(
								new ArrayList<>(dataHeader.getPenColorList()));
						}
					}
					// -----------------------------------------------------------
					dataHeader.setEmpty(false);
				}else if(name.equals("list")){
					reader.beginArray();
					while(reader.hasNext()){
						// Counted when the entry starts, so an entry that fails midway is still
						// counted.
						result.setItemTotalCount(
							result.getItemTotalCount()+1);
						reader.beginObject();
						while(reader.hasNext()){
							// ignore everything
							reader.skipValue();
						}
						reader.endObject();
					}
					reader.endArray();
				}else{
					// Top-level keys other than header and list are skipped.
					reader.skipValue();
				}
			}
			reader.endObject();
		}catch(final IOException e){
		}finally{
			try{
				if(reader!=null){
					reader.close();
				}
			}catch(final IOException e){}
		}
		if(!headerFound){
			result=null;
		}
		return result;
	}

}
