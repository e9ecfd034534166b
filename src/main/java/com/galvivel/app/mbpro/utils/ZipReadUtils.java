/*
 * Extracts zip entries whose names start with "json" into files with random UUID names under a
 * work directory, and returns them in entry order. read copies each matching entry line by line as
 * UTF-8. maxCount caps how many entries are examined, matching or not, and -1 removes the cap. An
 * entry whose copy fails is left out and its partial file is deleted, and the zip file is closed
 * in every case.
 */
package com.galvivel.app.mbpro.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * zip形式になっているデータを解凍し、jsonファイルを読み出すクラス。
 * 
 * 名前が"json"で始まるエントリを読み出す。
 */
public class ZipReadUtils {

	/**
	 * 解凍後のjsonを格納しておくフォルダ
	 */
	private File workDir;
	
	public ZipReadUtils(File workDir){
		this.workDir = workDir;
	}
	
	private File createFile(){
		// A random UUID name keeps extracted files from overwriting each other or earlier files in
		// the same directory.
		return new File(workDir, UUID.randomUUID().toString() + ".json");
	}
	/**
	 * ZipFileからjsonファイルを読み出す
	 * @param zipFile 読み込むzipファイル
	 * @param maxCount　読み込むエントリ数の上限 -1:読み込み上限なし
	 * @return jsonファイルのリスト
	 * @throws IOException
	 */
	public final List<File> read(File zipFile, int maxCount) throws IOException {
		List<File> jsonFileList = new ArrayList<File>();
		ZipFile zip = new ZipFile(zipFile);
		try{
		Enumeration<? extends ZipEntry> entries = zip.entries();
		int count = 0;
		while (entries.hasMoreElements()) {
			// The count includes non-json entries; with maxCount 2 and the entries a.txt, json1,
			// json2, only json1 is extracted.
			if( (maxCount == -1) || count < maxCount){
				count++;
				ZipEntry entry = entries.nextElement();
				if(entry.getName().startsWith("json")){
					File jsonFile = null;
					BufferedReader reader = null;
					PrintWriter writer = null;
					try{
						jsonFile = createFile();
						reader = new BufferedReader(
								new InputStreamReader(zip.getInputStream(entry),ENCODING));
						writer = new PrintWriter(
								new OutputStreamWriter(new FileOutputStream(jsonFile)
								, ENCODING));
						String line;
						while ((line = reader.readLine()) != null) {
							// print writes no line terminator, so a multi-line entry is written
							// out as its lines joined together without newlines.
							writer.print(line);
						}
						writer.close();
						reader.close();
						jsonFileList.add(jsonFile);
					}catch(IOException ioe){
						if(writer != null){
							writer.close();
						}
						if(reader != null){
							try{
								reader.close();
							}catch(IOException e){
							}
						}
						// Deleting the partial file keeps a failed entry out of the work directory
						// as well as out of the returned list.
						if(jsonFile != null && jsonFile.exists()){
							jsonFile.delete();
						}
					}
				}
			}
			else{
				break;
			}
		}
		}finally{
			zip.close();
		}
		return jsonFileList;
	}
	private static String ENCODING = "UTF-8";
}
