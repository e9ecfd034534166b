/*
 * Stores the current theme configuration as UTF-8 JSON in a primary file and a backup file, both
 * located through ExternalStorageUtils. Save methods return false on failure and load methods
 * return null, because exceptions are swallowed. applyThemeFromFile pushes the primary file's
 * config into a page, and clean deletes both files.
 */
package com.galvivel.app.mbpro.utils;

import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.ThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class CurrentThemeConfigService implements IThemeConfigService {

	/**
	 * themeName is ignored; this returns whatever the primary file holds, or null.
	 */
	public ThemeConfig getThemeConfig(String themeName) {
		return loadCurrentThemeConfig();
	}


	public void putThemeConfig(ThemeConfig tc) {
		saveThemeConfig(tc);
	}


	/**
	 * Builds the default config for themeName and overwrites only the primary file, so the backup
	 * keeps its earlier contents.
	 */
	public void restore(String themeName) {
		ThemeConfig defaultTc = ThemeConfig
				.getInstance(XThemeConfigFactory
						.createThemeConfig(themeName));
		putThemeConfig(defaultTc);
	}


	private static String ENC = "UTF-8";


	private static void saveJson(File configFile, String json) throws Exception {
		// FileOutputStream truncates any existing file, so each save replaces the whole JSON.
		PrintWriter pw = new PrintWriter(new OutputStreamWriter(
				new FileOutputStream(configFile), ENC));
		pw.print(json);
		pw.close();
	}


	private static String loadJson(File configFile) throws Exception {
		BufferedReader br = new BufferedReader(new InputStreamReader(
				new FileInputStream(configFile), ENC));

		final String json;
		try {
			json = FileReadUtil.toString(br);
		} finally {
			br.close();
		}
		return json;
	}


	/*
	 * 通常の設定ファイルとバックアップ用ファイルの両方に保存する。
	 */
	public static boolean exportThemeConfitToFile(Page page) {
		IRoThemeConfig tc = page.getThemeConfig();
		// && short-circuits: if the primary save fails, the backup is never written and false is
		// returned.
		return saveThemeConfig(tc) && saveThemeConfigAsBackup(tc);
	}

	
	public static boolean saveThemeConfig(IRoThemeConfig tc) {
		File configFile = ExternalStorageUtils
				.getCurrentThemeConfigFile();
		// A null location writes nothing and returns false.
		if (configFile != null) {
			try {
				String json = ThemeConfig.getInstance(tc).getJson();
				CurrentThemeConfigService.saveJson(configFile, json);
				return true;
			} catch (Exception e) {
			}
		}
		return false;
	}

	
	public static boolean saveThemeConfigAsBackup(IRoThemeConfig tc) {
		File configFile = ExternalStorageUtils
				.getCurrentThemeConfigFileForBackup();
		if (configFile != null) {
			try {
				String json = ThemeConfig.getInstance(tc).getJson();
				CurrentThemeConfigService.saveJson(configFile, json);
				return true;
			} catch (Exception e) {
			}
		}
		return false;
	}
	

	public static ThemeConfig loadCurrentThemeConfig() {
		File configFile = ExternalStorageUtils
				.getCurrentThemeConfigFile();
		return loadCurrentThemeConfig(configFile);
	}
	
	
	/**
	 * Reads the backup copy that exportThemeConfitToFile writes.
	 */
	public static ThemeConfig loadCurrentThemeConfigForRestore(){
		File configFile = ExternalStorageUtils
				.getCurrentThemeConfigFileForBackup();
		return loadCurrentThemeConfig(configFile);
	}


	public static ThemeConfig loadCurrentThemeConfig(File configFile) {
		if (configFile != null) {
			String json = null;
			// A null location, a missing file and a failed read all return null. A file that reads
			// successfully is wrapped in a new ThemeConfig without any check of its JSON here.
			if (configFile.exists()) {
				try {
					json = loadJson(configFile);
				} catch (Exception e) {
				}
				if (json != null) {
					ThemeConfig config = new ThemeConfig();
					config.setJson(json);
					return config;
				}
			}
		}
		return null;
	}
	
	
	public static boolean applyThemeFromFile(Page page){
		ThemeConfig tc = loadCurrentThemeConfig();
		if (tc !=null){
			Page.applyThemeConfig(tc, page, true);
		}else{
			return false;
		}
		return true;
	}
	
	
	public static void clean(){
		
		File file0 = ExternalStorageUtils
				.getCurrentThemeConfigFile();
		
		File file1 = ExternalStorageUtils
				.getCurrentThemeConfigFileForBackup();
		
		// Delete results are ignored, so clean gives no sign when a file remains.
		deleteCurrentThemeConfigFile(file0);
		deleteCurrentThemeConfigFile(file1);		
		
	}
	
	
	private static void deleteCurrentThemeConfigFile(File configFile){
		if (configFile != null) {
			if (configFile.exists()) {
				configFile.delete();
			}
		}
	}

}
