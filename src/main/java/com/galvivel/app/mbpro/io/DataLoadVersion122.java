/*
 * Reads a gzip-compressed JSON document with a "header" object and a "list" array, builds a Page
 * from the header, and writes the page and each node, stroke and group item into the main data of
 * the IDataSource. Every uuid read passes through one UuidMapUtil built per call, so the page,
 * item and reference uuids of one load all go through the same mapping before saving. In refresh
 * mode every item is saved as read; otherwise each is first looked up through a blocking task on
 * the database service and written only if it is new or has changed. Progress is reported per list
 * entry against a total taken from a DataMeta, and doCancel makes the remaining items be skipped.
 */
package com.galvivel.app.mbpro.io;

import android.util.JsonReader;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IData;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.PageItemKey;
import com.galvivel.app.mbpro.db.model.PageItemKeyRes;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XDefaultThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.gd.PageUpdate;
import com.galvivel.app.mbpro.io.data.GroupJson;
import com.galvivel.app.mbpro.io.data.NodeJson;
import com.galvivel.app.mbpro.io.data.StrokeJson;
import com.galvivel.app.mbpro.task.LoadGroupTask;
import com.galvivel.app.mbpro.task.LoadNodeTask;
import com.galvivel.app.mbpro.task.LoadPageTask;
import com.galvivel.app.mbpro.task.LoadStrokeTask;
import com.galvivel.app.mbpro.utils.ColorCsvUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

public class DataLoadVersion122{
	private static final String ENC="UTF-8";

	private final IDataSource mDs;
	private final boolean mRefresh;
	private final IProgressObserver mPob;
	/**
	 * Held as a float so the progress ratio in proc uses float division.
	 */
	private final float mItemTotalCount;
	/**
	 * Set by doCancel and only checked per item in proc; items already saved stay saved.
	 */
	private boolean canceled;

	/**
	 * Gives the divisor for progress; with no meta it is 100, so each reported percentage equals
	 * the number of entries started before it, e.g. 7 for the eighth entry.
	 */
	private static int getItemTotalCount(final DataMeta meta){
		if(meta==null){
			return 100;
		}else{
			return meta.getItemTotalCount();
		}
	}

	/**
	 * Builds a loader with no progress observer, so the default total of 100 from the null meta is
	 * never used.
	 */
	public DataLoadVersion122(final IDataSource ds, final boolean refresh){
		this(ds, refresh, null, null);
	}
	public DataLoadVersion122(final IDataSource ds, 
	final boolean refresh, final IProgressObserver pob, 
	final DataMeta meta){
		this(ds, refresh, pob, getItemTotalCount(meta));
	}
	public DataLoadVersion122(final IDataSource ds, 
	final boolean refresh, final IProgressObserver pob, 
	final int itemTotalCount){
		mDs=ds;
		mRefresh=refresh;
		mPob=pob;
		mItemTotalCount=itemTotalCount;
	}

	/**
	 * Takes effect at the next "json" value: it and all later item values are skipped, but the
	 * stream is still read to its end.
	 */
	public void doCancel(){
		canceled=true;
	}

	/**
	 * Returns null when the file cannot be opened or is not gzip; otherwise returns what proc
	 * gives for the stream.
	 */
	public final Page proc(final File f){
		GZIPInputStream is=null;
		FileInputStream fis=null;
		try{
			fis=new FileInputStream(f);
			is=new GZIPInputStream(fis);
			return proc(is);
		}catch(final IOException e){
			return null;
		}finally{
			// Closing the gzip stream also closes the file stream under it, so the file stream is
			// closed on its own only when the gzip constructor failed.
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
	 * Returns null if no "header" key was seen, and also when no "list" key came, since the page
	 * is only created at the list. A read error ends parsing silently and returns whatever was
	 * built, with items before the error already saved.
	 */
	public final Page proc(final GZIPInputStream is){
		Page result=null;
		// One map for the whole call, cleared at the end, so references in later items are mapped
		// the same way as uuids read earlier.
		final UuidMapUtil uuidMapUtil=new UuidMapUtil(mRefresh);
		boolean headerFound=false;
		JsonReader reader=null;
		int progCount=0;
		try{
			final DataHeader dataHeader=new DataHeader();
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
							// Unknown header keys are skipped so extra fields do not stop the
							// read.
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
					// The page is built from whatever header was read so far, so the header must
					// precede the list; a list that comes first gives a page from a default
					// DataHeader.
					result=createPage(dataHeader);
					// The page uuid is mapped and saved before any node, so nodes below receive
					// the mapped uuid as their page uuid.
					refreshUuidIfNecessary(uuidMapUtil, result);
					saveIfNecessary(result);
					reader.beginArray();
					while(reader.hasNext()){
						if(mPob!=null){
							// Reported before the entry is read: with a total of 50 the entries
							// report 0, 2, 4 up to 98 percent, and 100 is never reported here.
							final float perc=progCount/mItemTotalCount*100f;
							mPob.callbackProgress(perc);
							progCount++;
						}
						// The type is known only if "dataType" comes before "json" in the entry
						// object; otherwise null is looked up.
						String dataType=null;
						reader.beginObject();
						while(reader.hasNext()){
							final String h=reader.nextName();
							if(h.equals("dataType")){
								dataType=reader.nextString();
							}else if(h.equals("json")){
								boolean proced=false;
								if(!canceled){
									if(DataSaveUtils.getDataTypeAsInt(dataType)!=null){
										// An exception while loading or saving one item ends
										// parsing, since its value may be partly read.
										try{
											final int dataTypeInt=
												DataSaveUtils.getDataTypeAsInt(dataType);
											if(dataTypeInt==IData.DATA_TYPE_NODE){
												final Node node=NodeJson.loadFromJsonReader(reader);
												refreshUuidIfNecessary(uuidMapUtil, node);
												// Only nodes take the page uuid in this loader;
												// strokes and groups are saved without one.
												node.setPageUuid(result.getUuid());
												saveIfNecessary(node); // SAVE NODE
												proced=true;
											}else if(dataTypeInt==IData.DATA_TYPE_STROKE){
												final Stroke stroke=StrokeJson.loadFromJsonReader(reader);
												refreshUuidIfNecessary(uuidMapUtil, stroke);
												saveIfNecessary(stroke);// SAVE STROKE
												proced=true;
											}else if(dataTypeInt==IData.DATA_TYPE_GROUP){
												final Group group=GroupJson.loadFromJsonReader(reader);
												refreshUuidIfNecessary(uuidMapUtil, group);
												saveIfNecessary(group); // SAVE GROUP
												proced=true;
											}
										}catch(final Exception e){
											// Routes the failure to the outer catch, so the page
											// built so far is still returned when a header was
											// seen.
											throw new IOException(e);
										}
									}
								}
								// Skips values of unrecognised types, canceled loads and types
								// with no branch, keeping the reader in step with the JSON.
								if(!proced){
									reader.skipValue();
								}
							}else{
								reader.skipValue();
							}
						}
						reader.endObject();
					}
					reader.endArray();
				}else{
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
		// Cleared only after the reader is closed; the map is never reused across calls.
		uuidMapUtil.clear();
		if(!headerFound){
			result=null;
		}
		return result;
	}

	/**
	 * Without refresh, the stored page with the same uuid is loaded; a failed lookup counts as no
	 * stored page and the read page is saved. A stored page leads to a save only when PageUpdate
	 * reports a difference for some key in KEY_LIST; every key is passed in, none skipped after
	 * the first change.
	 */
	private void saveIfNecessary(final Page src){
		if(!mRefresh){
			Page dest=null;
			try{
				dest=(Page)mDs.getDbService().submit(
					new LoadPageTask(mDs, src.getUuid())).get();
			}catch(final Exception e){}
			if(dest!=null){
				boolean hasChanged=false;
				final PageUpdate pu=new PageUpdate(src, dest);
				for(final PageItemKey pik:PageItemKeyRes.KEY_LIST){
					if(pu.call(pik)){
						hasChanged=true;
					}
				}
				if(hasChanged){
					// Times keep the later of both: stored update time 200 and read update time
					// 150 give 200.
					src.setCreateTime(Math.max(dest.getCreateTime(), src.getCreateTime()));
					src.setUpdateTime(Math.max(dest.getUpdateTime(), src.getUpdateTime()));
					// -----------------------------------------------------------
					save(src);
				}
			}else{
				save(src);
			}
		}else{
			save(src);
		}
	}

	/**
	 * An item already stored is replaced only when the read one is strictly newer; equal times
	 * keep the stored one, e.g. 150 against a stored 150 is not saved. Strokes and groups follow
	 * the same rule.
	 */
	private void saveIfNecessary(final Node node){
		if(!mRefresh){
			Node n=null;
			try{
				n=(Node)mDs.getDbService().submit(
					new LoadNodeTask(mDs, node.getUuid())).get();
			}catch(final Exception e){}
			if(n!=null){
				if(node.getUpdateTime()>n.getUpdateTime()){
					save(node);
				}
			}else{
				save(node);
			}
		}else{
			save(node);
		}
	}

	private void saveIfNecessary(final Stroke stroke){
		if(!mRefresh){
			Stroke s=null;
			try{
				s=(Stroke)mDs.getDbService().submit(
					new LoadStrokeTask(mDs, stroke.getUuid())).get();
			}catch(final Exception e){}
			if(s!=null){
				if(stroke.getUpdateTime()>s.getUpdateTime()){
					save(stroke);
				}
			}else{
				save(stroke);
			}
		}else{
			save(stroke);
		}
	}

	private void saveIfNecessary(final Group group){
		if(!mRefresh){
			Group g=null;
			try{
				g=(Group)mDs.getDbService().submit(
					new LoadGroupTask(mDs, group.getUuid())).get();
			}catch(final Exception e){}
			if(g!=null){
				if(group.getUpdateTime()>g.getUpdateTime()){
					save(group);
				}
			}else{
				save(group);
			}
		}else{
			save(group);
		}
	}

	/**
	 * All four save overloads write into the data source's main data.
	 */
	private void save(final Page page){
		page.save(mDs.getMainData());
	}

	private void save(final Node node){
		node.save(mDs.getMainData());
	}

	private void save(final Stroke stroke){
		stroke.save(mDs.getMainData());
	}

	private void save(final Group group){
		group.save(mDs.getMainData());
	}

	private void refreshUuidIfNecessary(final UuidMapUtil util,
	final Page page){
		_refreshUuidIfNecessary(util, page);
	}

	private void refreshUuidIfNecessary(final UuidMapUtil util, 
	final Node node){
		_refreshUuidIfNecessary(util, node);
		// The parent reference goes through the same map as node uuids, so a parent read earlier
		// stays linked after mapping.
		node.setParentNodeUuid(
			util.getUuid(node.getParentNodeUuid()));
	}

	private void refreshUuidIfNecessary(final UuidMapUtil util, 
	final Stroke stroke){
		_refreshUuidIfNecessary(util, stroke);
		stroke.setXxxUuid(util.getUuid(stroke.getXxxUuid()));
		// The parent group uuid is mapped only for grouped strokes; otherwise it is left as read.
		if(stroke.isInGroup()){
			stroke.setParentGroupUuid(
				util.getUuid(stroke.getParentGroupUuid()));
		}
	}

	private void refreshUuidIfNecessary(final UuidMapUtil util, 
	final Group group){
		_refreshUuidIfNecessary(util, group);
		group.setXxxUuid(util.getUuid(group.getXxxUuid()));
		if(group.isInGroup()){
			group.setParentGroupUuid(
				util.getUuid(group.getParentGroupUuid()));
		}
	}

	/**
	 * Replaces the item's own uuid with what the shared map returns for it.
	 */
	private void _refreshUuidIfNecessary(final UuidMapUtil util, final IData x){
		x.setUuid(util.getUuid(x.getUuid()));
	}

	/**
	 * A missing theme name falls back to the default theme. Pen colors, pen lists and background
	 * are applied only when the header has them, otherwise the page keeps what Page.getInstance
	 * gave it; the other fields are copied as they are.
	 */
	private Page createPage(final DataHeader dataHeader){
		String theme=dataHeader.getThemeName();
		if(theme==null){
			theme=XDefaultThemeConfig.NAME;
		}
		final IRoThemeConfig roThemeConfig=
			XThemeConfigFactory.createThemeConfig(theme);
		final Page result=Page.getInstance(roThemeConfig);
		result.setUuid(dataHeader.getPageUuid());
		result.setContents(dataHeader.getContents());
		result.setUseLabelColor(dataHeader.isUseLabelColor());
		result.setLabelColor(dataHeader.getLabelColor());
		result.setCanvasScale(dataHeader.getCanvasScale());
		result.setRemoved(dataHeader.isRemoved());
		result.setFolderId(dataHeader.getFolderId());
		if(dataHeader.getPen0Color()!=null){
			result.setPen0Color(dataHeader.getPen0Color());
		}
		if(dataHeader.getPen1Color()!=null){
			result.setPen1Color(dataHeader.getPen1Color());
		}
		if(dataHeader.getPen2Color()!=null){
			result.setPen2Color(dataHeader.getPen2Color());
		}
		if(dataHeader.getPen0ColorList()!=null){
			result.setPen0ColorList(dataHeader.getPen0ColorList());
		}
		if(dataHeader.getPen1ColorList()!=null){
			result.setPen1ColorList(dataHeader.getPen1ColorList());
		}
		if(dataHeader.getPen2ColorList()!=null){
			result.setPen2ColorList(dataHeader.getPen2ColorList());
		}
		if(dataHeader.getBackgroundColor()!=null){
			result.setBackgroundColor(dataHeader.getBackgroundColor());
		}
		return result;
	}

}
