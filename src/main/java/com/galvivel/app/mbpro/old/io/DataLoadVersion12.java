/*
 * Imports a gzipped JSON .mb file into a new Page and its nodes, strokes and groups, saving each
 * through MainData. proc checks that the file exists, ends in .mb and yields a FileMeta, then
 * hands off to loadPage. loadPage builds the Page from that metadata, applying theme colours first
 * so that explicit colours in the metadata can override them. It then decompresses the file and
 * lets parse save each listed element by its dataType.
 */
package com.galvivel.app.mbpro.old.io;

import android.content.Context;

import com.google.common.base.Objects;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.db.MainData;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.io.FileMeta;
import com.galvivel.app.mbpro.old.io.data.GroupJson;
import com.galvivel.app.mbpro.old.io.data.NodeJson;
import com.galvivel.app.mbpro.old.io.data.StrokeJson;
import com.galvivel.app.mbpro.old.model.Group;
import com.galvivel.app.mbpro.old.model.Node;
import com.galvivel.app.mbpro.old.model.Page;
import com.galvivel.app.mbpro.old.model.Stroke;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class DataLoadVersion12 {
	private static final String ENC = "UTF-8";
	private final MainData mainData;
	private final File mbFile;
	private final Context ctx;
	public DataLoadVersion12(Context ctx, final MainData mainData, final File file){
		this.ctx = ctx;
		this.mainData = mainData;
		this.mbFile = file;
	}
	private boolean exists(String pageUuid){
		return Page.exists(mainData, pageUuid);
	}
	/**
	 * Returns null when the file is missing, lacks the .mb suffix, or FileMeta.getInstance returns
	 * null; do/while(false) lets each check break straight to the return.
	 */
	public final Page proc(){
		Page retPage = null;
		//DATA LOAD START
		do{
			if(!mbFile.exists()) break;
			if(!mbFile.getName().endsWith(".mb")) break;
			
			final FileMeta meta = FileMeta.getInstance(mbFile);
			if(meta==null) break;

			retPage = loadPage(meta);
			
		}while(false);
		//END
		return retPage;
	}
	private Page loadPage(final FileMeta pageMeta){
		final Page newPage = Page.getInstance();
		
		newPage.setUuid( pageMeta.getPageUuid() );
		newPage.setContents( pageMeta.getContents() );
		newPage.setUseLabelColor( pageMeta.isUseLabelColor() );
		newPage.setLabelColor( pageMeta.getLabelColor() );
		
		newPage.setCanvasScale(pageMeta.getCanvasScale());
		
		
		// Objects.equal(x, null) is true only for null, so this block runs whenever a theme name
		// is present. Branch and border colour lists come only from the theme; pen and background
		// colours may be replaced by the checks below. For example, a theme pen0 colour stays
		// unless the metadata carries its own pen0 colour.
		if( !Objects.equal(pageMeta.getThemeName(), null) ){
			final IRoThemeConfig themeConfig = 
					XThemeConfigFactory.createThemeConfig(pageMeta.getThemeName());

			newPage.setThemeName(pageMeta.getThemeName());
			newPage.setPen0Color(themeConfig.getPen0Color());
			newPage.setPen1Color(themeConfig.getPen1Color());
			newPage.setPen2Color(themeConfig.getPen2Color());
			newPage.setPen0ColorList(themeConfig.getPen0ColorList());
			newPage.setPen1ColorList(themeConfig.getPen1ColorList());
			newPage.setPen2ColorList(themeConfig.getPen2ColorList());
			newPage.setBranchColorList(themeConfig.getBranchColorList());
			newPage.setBorderColorList(themeConfig.getBorderColorList());
			
			newPage.setBackgroundColor( themeConfig.getBackgroundColor() );
		}
		if( !Objects.equal(pageMeta.getPen0Color(), null) ){
			newPage.setPen0Color(pageMeta.getPen0Color());
		}
		if( !Objects.equal(pageMeta.getPen1Color(), null) ){
			newPage.setPen1Color(pageMeta.getPen1Color());
		}
		if( !Objects.equal(pageMeta.getPen2Color(), null) ){
			newPage.setPen2Color(pageMeta.getPen2Color());
		}
		if( !Objects.equal(pageMeta.getPen0ColorList(), null) ){
			newPage.setPen0ColorList(pageMeta.getPen0ColorList());
		}
		if( !Objects.equal(pageMeta.getPen1ColorList(), null) ){
			newPage.setPen1ColorList(pageMeta.getPen1ColorList());
		}
		if( !Objects.equal(pageMeta.getPen2ColorList(), null) ){
			newPage.setPen2ColorList(pageMeta.getPen2ColorList());
		}
		if( !Objects.equal(pageMeta.getBackgroundColor(), null) ){
			newPage.setBackgroundColor(pageMeta.getBackgroundColor());
		}

		
		// The page is saved twice: here from metadata alone, and again after parse has stored its
		// elements.
		save(newPage);
		
		FileInputStream in = null;
		try {
			in = new FileInputStream(pageMeta.getFile());
			// Decodes the file as gzip-compressed UTF-8; a file without a gzip header makes the
			// GZIPInputStream constructor throw, which the catch below absorbs.
			final BufferedReader r = new BufferedReader(
					new InputStreamReader(
							new GZIPInputStream(
									in), ENC));
			parse(r, newPage.getUuid());
			// Closing the reader also closes the chain down to the file stream; the finally block
			// covers paths that throw before this line.
			r.close();
			
			//model load done.
			save(newPage);
		
		} catch (Exception e) {
			// read errors are ignored; the page metadata saved above is kept
		} finally {
			if (in != null) {
				try { in.close(); } catch (IOException ignored) { }
			}
		}

		
		return newPage;

	}
	
	/**
	 * Expects a root object with a "list" array whose elements each carry a string "dataType" and
	 * an object "json". Elements whose dataType is not NODE, STROKE or GROUP are skipped. An
	 * exception partway through stops the loop, but elements already saved stay saved.
	 */
	private void parse(Reader r, String pageUuid){
		final JsonObject jsonObj = JsonReadUtils.toJsonObject(r);
		
		final JsonArray array = JsonReadUtils.getJsonArray(jsonObj, "list");
		
		for(JsonElement ele: array){
			final String eleStr = ele.toString();
			final JsonObject eleJson = JsonReadUtils.toJsonObject(eleStr);
			
			final String dataType = JsonReadUtils.getString(eleJson, "dataType");

			if( dataType.equals("NODE") ){
				
				final JsonObject nodeJson = JsonReadUtils.getJsonObject(eleJson, "json");
				
				// Replaces whatever pageUuid the file stored with the uuid of the page being
				// built, so every node is tied to this page.
				nodeJson.remove("pageUuid");
				nodeJson.addProperty("pageUuid", pageUuid);
				
				
				final String nodeJsonText = nodeJson.toString();
				
				final Node node = NodeJson.loadFromJson(nodeJsonText);
				save(node);
			}
			else if( dataType.equals("STROKE") ){
				// Unlike nodes, stroke and group json is passed to its loader unchanged.
				final JsonObject strokeJson = JsonReadUtils.getJsonObject(eleJson, "json");
				final String strokeJsonText = strokeJson.toString();
				
				final Stroke stroke = StrokeJson.loadFromJson(strokeJsonText);
				save(stroke);
			}
			else if( dataType.equals("GROUP") ){
				final JsonObject groupJson = JsonReadUtils.getJsonObject(eleJson, "json");
				final String groupJsonText = groupJson.toString();
				final Group group = GroupJson.loadFromJson(groupJsonText);
				
				save(group);
			}
		}	
	}
	
	private void save(Page instance){
		instance.save(ctx, mainData);
	}
	private void save(Node instance){
		instance.save(mainData);
	}
	private void save(Stroke instance){
		instance.save(mainData);
	}
	private void save(Group instance){
		instance.save(mainData);
	}
	
	
}
