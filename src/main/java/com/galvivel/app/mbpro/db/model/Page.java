/*
 * Holds one page's state: its text, label, pin, folder, timestamps, canvas offset and scale, and
 * per-pen colors, widths and color lists with a theme name and background. A theme config is built
 * lazily from those fields and cached, and every theme-related setter clears the cache. Each page
 * is persisted twice: as a JSON row in the database behind XMainData (status, json, updateTime,
 * removed), and as a row of listing columns in the PagesProvider table. save() writes both. The
 * loaders read the JSON back through PageJson. The removal helpers toggle the removed flag on
 * pages and their nodes, or purge pages found in the trash folder.
 */
package com.galvivel.app.mbpro.db.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.RemoteException;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.ThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.io.data.PageJson;
import com.galvivel.app.mbstdfree.db.provider.pages.PagesProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class Page extends Data implements IXPage {

	/**
	 * getInstance files new pages under the primary folder id, and makeRemovedForever selects
	 * pages whose folderId equals the trash id.
	 */
	static public int FOLDER_ID_PRIMARY = 0;
	static public int FOLDER_ID_ARCHIVE = 99;
	static public int FOLDER_ID_TRASH = 100;

	// ------------------------
	private int status;
	/**
	 * Written to the pages table as 0 or 1 by createContentValuesForXPages.
	 */
	private boolean pin;
	/**
	 * A null value is read back as "" by getContents.
	 */
	private String contents;
	private boolean useLabelColor;
	private int labelColor;
	/**
	 * Compared against FOLDER_ID_TRASH when makeRemovedForever collects pages to purge.
	 */
	private int folderId;
	/**
	 * On the first insert into the pages table this is overridden by the insertion time.
	 */
	private long createTime;
	private long updateTime;

	/**
	 * Each pen's color and stroke width are copied into the cached theme config when it is
	 * rebuilt; setters clear that cache.
	 */
	private int pen0Color;
	private float pen0StrokeWidth;

	private int pen1Color;
	private float pen1StrokeWidth;

	private int pen2Color;
	private float pen2StrokeWidth;

	/**
	 * Passed to XThemeConfigFactory to pick the base theme when getThemeConfig rebuilds the cache.
	 */
	private String themeName;

	/**
	 * Setting a pen's list also coerces that pen's current color into the list through
	 * initPenColor.
	 */
	private List<Integer> pen0ColorList;
	private List<Integer> pen1ColorList;
	private List<Integer> pen2ColorList;
	private List<Integer> branchColorList; // branch color list
	private List<Integer> borderColorList; // border color list

	private int backgroundColor;

	/**
	 * New pages start at offset 0,0 with scale 1.
	 */
	private float canvasDx;
	private float canvasDy;
	private float canvasScale;

	// ------------------------
	@Override
	public int getDataType() {
		// Page rows are stored and queried with this data type.
		return DATA_TYPE_PAGE;
	}

	// ------------------------
	// for json
	private String updateTimeJson;

	// ------------------------

	/**
	 * set update time json.
	 * 
	 * @param updateTimeJson
	 */
	public void setUpdateTimeJson(String updateTimeJson) {
		this.updateTimeJson = updateTimeJson;
	}

	/**
	 * If the value is null, creates the default one.
	 * 
	 * @return update time json
	 */
	public final String getUpdateTimeJson() {
		// Built on demand from the page's current fields. Any exception is swallowed and the field
		// stays null, so this can return null and will retry on the next call.
		if (this.updateTimeJson == null) {
			try {
				this.updateTimeJson = PageJson
						.createDefaultUpdateTimeJson(this);
			} catch (Exception e) {
			}
		}
		return this.updateTimeJson;
	}

	// ------------------------

	public Page() {
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public final boolean isRemoved() {
		// A page counts as removed if the inherited flag is set, or if its status is either
		// removed-forever value, even when the flag is clear.
		boolean ok = super.isRemoved();
		ok |= this.status == STATUS_REMOVED_FOREVER
				|| this.status == STATUS_FROM_UNSYNCED_IN_REMOTE_TO_REMOVED_FOREVER;
		return ok;
	}

	public boolean isPin() {
		return pin;
	}

	public void setPin(boolean pin) {
		this.pin = pin;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	@Override
	public final String getContents() {
		// Replaces null with "" in the field itself, so callers and the persisted values never see
		// a null here.
		if (contents == null)
			contents = "";
		return contents;
	}

	/**
	 * whether the label color is used.
	 * 
	 * @return
	 */
	@Override
	public boolean isUseLabelColor() {
		return useLabelColor;
	}

	/**
	 * set whether the label color is used.
	 * 
	 * @param useLabelColor
	 */
	public void setUseLabelColor(boolean useLabelColor) {
		this.useLabelColor = useLabelColor;
	}

	/**
	 * get label color.
	 * 
	 * @return
	 */
	@Override
	public int getLabelColor() {
		return labelColor;
	}

	/**
	 * set label color.
	 * 
	 * @param labelColor
	 */
	public void setLabelColor(int labelColor) {
		this.labelColor = labelColor;
	}

	/**
	 * get folder id.
	 * 
	 * @return
	 */
	public int getFolderId() {
		return folderId;
	}

	/**
	 * set folder id.
	 * 
	 * @param folderId
	 */
	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	/**
	 * get canvas dx.
	 * 
	 * @return
	 */
	public float getCanvasDx() {
		return canvasDx;
	}

	/**
	 * set canvas dx.
	 * 
	 * @param canvasDx
	 */
	public void setCanvasDx(float canvasDx) {
		this.canvasDx = canvasDx;
	}

	/**
	 * get canvas dy.
	 * 
	 * @return
	 */
	public float getCanvasDy() {
		return canvasDy;
	}

	/**
	 * set canvas dy.
	 * 
	 * @param canvasDy
	 */
	public void setCanvasDy(float canvasDy) {
		this.canvasDy = canvasDy;
	}

	/**
	 * get canvas scale.
	 * 
	 * @return
	 */
	@Override
	public float getCanvasScale() {
		return canvasScale;
	}

	/**
	 * set canvas scale.
	 * 
	 * @param canvasScale
	 */
	public void setCanvasScale(float canvasScale) {
		this.canvasScale = canvasScale;
	}

	/**
	 * get create time
	 * 
	 * @return createTime
	 */
	public long getCreateTime() {
		return this.createTime;
	}

	/**
	 * set create time
	 * 
	 * @param createTime
	 */
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	@Override
	public long getUpdateTime() {
		return this.updateTime;
	}

	@Override
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public String getThemeName() {
		return themeName;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
		// Dropping the cache makes the next getThemeConfig rebuild it from the current fields.
		// Every pen, list and background setter below does the same.
		_themeConfig = null;
	}

	@Override
	public int getPen0Color() {
		return this.pen0Color;
	}

	public final void setPen0Color(int pen0Color) {
		this.pen0Color = pen0Color;
		_themeConfig = null;
	}

	@Override
	public int getPen1Color() {
		return this.pen1Color;
	}

	public final void setPen1Color(int pen1Color) {
		this.pen1Color = pen1Color;
		_themeConfig = null;
	}

	@Override
	public int getPen2Color() {
		return this.pen2Color;
	}

	public final void setPen2Color(int pen2Color) {
		this.pen2Color = pen2Color;
		_themeConfig = null;
	}

	private static void initPenColor(Page page, List<Integer> penNColorList,
			int index) {

		// Index 0, 1 or 2 selects which pen's current color is checked and, if needed, replaced.
		Integer currentColor = null;
		if (index == 0) {
			currentColor = page.getPen0Color();
		}
		if (index == 1) {
			currentColor = page.getPen1Color();
		}
		if (index == 2) {
			currentColor = page.getPen2Color();
		}

		// A non-empty list keeps the current color when the list contains it, and otherwise
		// switches to the list's first entry. For example, with list [RED, BLUE] and current
		// GREEN, the pen becomes RED. An empty list resets the pen to black.
		if (penNColorList.size() > 0) {
			boolean ok = false;
			// check
			for (Integer i : penNColorList) {
				int c = i;
				// The Integer from the list and currentColor are unboxed to int, so this compares
				// color values.
				if (c == currentColor) {
					ok = true;
					break;
				}
			}
			if (!ok) {
				if (index == 0) {
					// Going through the setter also clears the cached theme config.
					page.setPen0Color(penNColorList.get(0));
				}
				if (index == 1) {
					page.setPen1Color(penNColorList.get(0));
				}
				if (index == 2) {
					page.setPen2Color(penNColorList.get(0));
				}
			}
		} else {
			if (index == 0) {
				page.setPen0Color(Color.BLACK);
			}
			if (index == 1) {
				page.setPen1Color(Color.BLACK);
			}
			if (index == 2) {
				page.setPen2Color(Color.BLACK);
			}
		}
		return;
	}

	@Override
	public List<Integer> getPen0ColorList() {
		return pen0ColorList;
	}

	public final void setPen0ColorList(List<Integer> colorList) {
		this.pen0ColorList = colorList;
		// Runs after the list is assigned so the pen color is checked against the new list and not
		// the old one.
		initPenColor(this, this.pen0ColorList, 0);
		_themeConfig = null;
	}

	@Override
	public List<Integer> getPen1ColorList() {
		return pen1ColorList;
	}

	public final void setPen1ColorList(List<Integer> colorList) {
		this.pen1ColorList = colorList;
		initPenColor(this, this.pen1ColorList, 1);
		_themeConfig = null;
	}

	@Override
	public List<Integer> getPen2ColorList() {
		return pen2ColorList;
	}

	public final void setPen2ColorList(List<Integer> colorList) {
		this.pen2ColorList = colorList;
		initPenColor(this, this.pen2ColorList, 2);
		_themeConfig = null;
	}

	public float getPen0StrokeWidth() {
		return pen0StrokeWidth;
	}

	public final void setPen0StrokeWidth(float pen0StrokeWidth) {
		this.pen0StrokeWidth = pen0StrokeWidth;
		_themeConfig = null;
	}

	public float getPen1StrokeWidth() {
		return pen1StrokeWidth;
	}

	public final void setPen1StrokeWidth(float pen1StrokeWidth) {
		this.pen1StrokeWidth = pen1StrokeWidth;
		_themeConfig = null;
	}

	public float getPen2StrokeWidth() {
		return pen2StrokeWidth;
	}

	public final void setPen2StrokeWidth(float pen2StrokeWidth) {
		this.pen2StrokeWidth = pen2StrokeWidth;
		_themeConfig = null;
	}

	public List<Integer> getBranchColorList() {
		return branchColorList;
	}

	public final void setBranchColorList(List<Integer> colorList) {
		this.branchColorList = colorList;
		_themeConfig = null;
	}

	public List<Integer> getBorderColorList() {
		return borderColorList;
	}

	public final void setBorderColorList(List<Integer> colorList) {
		this.borderColorList = colorList;
		_themeConfig = null;
	}

	@Override
	public int getBackgroundColor() {
		return this.backgroundColor;
	}

	public final void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
		_themeConfig = null;
	}

	// ------------------------
	private ThemeConfig _themeConfig;

	private void setThemeConfig(ThemeConfig themeConfig) {
		this._themeConfig = themeConfig;
	}

	/**
	 * Built lazily from the page fields and cached; the theme name and every pen, list and
	 * background setter clear the cache so the next call rebuilds it.
	 */
	public final IRoThemeConfig getThemeConfig() {
		// The theme named by themeName supplies the base config. Every page-specific value is then
		// written over it, so the page's colors, widths and lists win over the theme's defaults.
		if (_themeConfig == null) {
			_themeConfig = ThemeConfig
					.getInstance(XThemeConfigFactory.createThemeConfig(themeName));
			_themeConfig.setPen0Color(pen0Color);
			_themeConfig.setPen1Color(pen1Color);
			_themeConfig.setPen2Color(pen2Color);
			_themeConfig.setPen0ColorList(pen0ColorList);
			_themeConfig.setPen1ColorList(pen1ColorList);
			_themeConfig.setPen2ColorList(pen2ColorList);
			_themeConfig.setPen0StrokeWidth(pen0StrokeWidth);
			_themeConfig.setPen1StrokeWidth(pen1StrokeWidth);
			_themeConfig.setPen2StrokeWidth(pen2StrokeWidth);
			_themeConfig.setBranchColorList(branchColorList);
			_themeConfig.setBorderColorList(borderColorList);
			_themeConfig.setBackgroundColor(backgroundColor);
		}
		return _themeConfig;
	}

	// ------------------------
	public static Page getInstance(IRoThemeConfig themeConfig) {
		// Gives the page a fresh uuid, empty contents, a black unused label, the primary folder, a
		// neutral canvas, and the same current time for create and update.
		Page page = new Page();
		page.setUuid(createUuid());
		page.setContents("");
		page.setUseLabelColor(false);
		page.setLabelColor(Color.BLACK);
		page.setFolderId(FOLDER_ID_PRIMARY);
		//
		page.setCanvasDx(0);
		page.setCanvasDy(0);
		page.setCanvasScale(1f);
		//
		long now = DataUtils.getNow();
		page.setCreateTime(now);
		page.setUpdateTime(now);
		//
		page.setThemeConfig(ThemeConfig.getInstance(themeConfig));
		// Copies the theme's name, colors, lists, widths and background onto the page's own
		// fields.
		Page.applyThemeConfig(themeConfig, page);
		return page;
	}

	public static void applyThemeConfig(IRoThemeConfig themeConfig, Page page) {
		applyThemeConfig(themeConfig, page, false);
	}

	public static void applyThemeConfig(IRoThemeConfig themeConfig,
			Page page, boolean inThemeEdit) {
		// Pen colors are set before the lists, so initPenColor checks each theme pen color against
		// the theme's own list and falls back to its first entry if it is absent.
		page.setThemeName(themeConfig.getName());
		page.setPen0Color(themeConfig.getPen0Color());
		page.setPen1Color(themeConfig.getPen1Color());
		page.setPen2Color(themeConfig.getPen2Color());
		page.setPen0ColorList(themeConfig.getPen0ColorList());
		page.setPen1ColorList(themeConfig.getPen1ColorList());
		page.setPen2ColorList(themeConfig.getPen2ColorList());
		// With inThemeEdit true the page keeps its current stroke widths. Otherwise a ThemeConfig
		// supplies them, and any other implementation gets the default: 6 for pens 0 and 1 and 6 ×
		// 5 = 30 for pen 2.
		if (inThemeEdit == false) {
			if (themeConfig instanceof ThemeConfig) {
				ThemeConfig tc = (ThemeConfig) themeConfig;
				page.setPen0StrokeWidth(tc.getPen0StrokeWidth());
				page.setPen1StrokeWidth(tc.getPen1StrokeWidth());
				page.setPen2StrokeWidth(tc.getPen2StrokeWidth());
			} else {
				float width = Page.createDefaultPenStrokeWidth();
				page.setPen0StrokeWidth(width);
				page.setPen1StrokeWidth(width);
				page.setPen2StrokeWidth(width * 5);
			}
		}

		page.setBranchColorList(themeConfig.getBranchColorList());
		page.setBorderColorList(themeConfig.getBorderColorList());
		page.setBackgroundColor(themeConfig.getBackgroundColor());
	}

	public static float createDefaultPenStrokeWidth() {
		return 6f;
	}

	/**
	 * The copy gets a new uuid and a create time of now, and it lands in the primary folder,
	 * unpinned with status 0. Folder, pin and status are not copied. Theme values come from the
	 * source's getThemeConfig, which rebuilds from the source's fields if its cache is empty.
	 */
	public static Page createCopy(Page page) {
		Page p = Page.getInstance(page.getThemeConfig());
		p.setContents(page.getContents());
		p.setUseLabelColor(page.isUseLabelColor());
		p.setLabelColor(page.getLabelColor());
		p.setCanvasDx(page.getCanvasDx());
		p.setCanvasDy(page.getCanvasDy());
		p.setCanvasScale(page.getCanvasScale());
		// Replaces the update time set by getInstance, so the copy keeps the source's update time
		// but a new create time.
		p.setUpdateTime(page.getUpdateTime());
		return p;
	}

	public final Page createCopy() {
		return createCopy(this);
	}

	/**
	 * Bumps the update time through the superclass, then rebuilds the per-item update-time JSON
	 * for the given key. A JSONException leaves the previous JSON in place.
	 */
	public final void updateUpdateTime(PageItemKey key) {
		super.updateUpdateTime();
		try {
			this.setUpdateTimeJson(PageJson.createUpdateTimeJson(this, key));
		} catch (JSONException e) {
		}
	}

	/**
	 * Each key's JSON is built from this page and stored before the next key is processed. An
	 * empty list only bumps the update time.
	 */
	public final void updateUpdateTime(List<PageItemKey> keyList) {
		super.updateUpdateTime();
		for (PageItemKey key : keyList) {
			try {
				this.setUpdateTimeJson(PageJson.createUpdateTimeJson(this, key));
			} catch (JSONException e) {
			}
		}
	}

	// ------------------------

	public static int getRowCount(XMainData db) {
		// Counts and existence checks are delegated to DataHelper against the XMainData database.
		return DataHelper.getPagesRowCount(db);
	}

	public static boolean exists(XMainData db, Page e) {
		return DataHelper.pagesExists(db, e);
	}

	public static boolean exists(XMainData db, String pageUuid) {
		return DataHelper.pagesExists(db, pageUuid);
	}

	public static List<String> getUuidList(XMainData db) {
		return DataHelper.getPagesUuidList(db);
	}

	/**
	 * Filters on dataType 3 and removed=0 and sorts by updateTime descending, so the first row is
	 * the most recently updated non-removed page.
	 */
	public static Page getFirstPage(XMainData db) {
		Page result = null;
		String[] projection = DataUtils.JSON_ARRAY;
		StringBuffer sb = new StringBuffer();
		sb.append("dataType").append("=").append(3);

		sb.append(" and ");
		sb.append("removed").append("=0");

		String selection = sb.toString();
		try {
			Cursor c = DataUtils.getContentProviderClient(db).query(
					db.getUri(), projection, selection, null,
					"updateTime DESC");
			// Only the first row is parsed. A parse failure or a RemoteException returns null, as
			// does an empty result.
			if (c.moveToFirst()) {
				String json = c.getString(0);
				try {
					result = PageJson.loadFromJson(json);
				} catch (Exception e) {
				}
			}
			c.close();
		} catch (RemoteException e) {
			result = null;
		}
		return result;
	}

	/**
	 * @param db
	 *            db
	 * @return page list. The page which has "removed=false" only.
	 */
	public static List<Page> loadPageList(XMainData db) {
		// Excludes pages whose removed column is 1.
		return loadPageList(db, false);
	}

	/**
	 * @param db
	 *            db
	 * @return page list
	 */
	public static List<Page> loadPageList(XMainData db,
			boolean containsRemovedPage) {
		List<Page> retVal = new ArrayList<Page>();
		String[] projection = DataUtils.JSON_ARRAY;
		StringBuffer sb = new StringBuffer();
		sb.append("dataType").append("=").append(3);

		// Passing true drops the removed filter, so removed pages are included as well.
		if (!containsRemovedPage) {
			sb.append(" and ");
			sb.append("removed=0");
		}
		String selection = sb.toString();
		try {
			Cursor c = DataUtils.getContentProviderClient(db).query(
					db.getUri(), projection, selection, null, null);
			// Rows whose JSON fails to parse are skipped silently, so the list can be shorter than
			// the row count. A RemoteException yields an empty list.
			if (c.moveToFirst()) {
				do {
					String json = c.getString(0);
					try {
						retVal.add(PageJson.loadFromJson(json));
					} catch (Exception e) {
					}
				} while (c.moveToNext());
			}
			c.close();
		} catch (RemoteException e) {
		}
		return retVal;
	}

	/**
	 * load.
	 * 
	 * @param db
	 * @param pageUuid
	 *            pageUuid
	 * @return page
	 */
	public static Page load(XMainData db, String pageUuid) {
		// Matches on uuid only, with no dataType filter. Returns null when no row matches, when
		// the JSON fails to parse, or on a RemoteException.
		Page result = null;
		String[] projection = DataUtils.JSON_ARRAY;
		StringBuffer sb = new StringBuffer();
		sb.append("uuid").append("=?");
		String selection = sb.toString();
		String[] selectionArgs = DataUtils.createStringArray(pageUuid);
		try {
			Cursor c = DataUtils.getContentProviderClient(db).query(
					db.getUri(), projection, selection, selectionArgs, null);
			if (c.moveToFirst()) {
				String json = c.getString(0);
				try {
					result = PageJson.loadFromJson(json);
				} catch (Exception e) {
				}
			}
			c.close();
		} catch (RemoteException e) {
			result = null;
		}
		return result;
	}

	/**
	 * marks the pages and their nodes as removed.
	 * 
	 * @param db
	 * @param uuidList
	 */
	public static void makeRemovedTrue(XMainData db,
			List<String> uuidList) {
		// The flag passed to makeRemovedFalseOrTrue is inverted: false here means set removed to
		// true.
		makeRemovedFalseOrTrue(db, uuidList, false);
	}

	/**
	 * marks the pages and their nodes as not removed.
	 * 
	 * @param db
	 * @param uuidList
	 */
	public static void makeRemovedFalse(XMainData db,
			List<String> uuidList) {
		makeRemovedFalseOrTrue(db, uuidList, true);
	}

	private static void makeRemovedFalseOrTrue(XMainData db,
			List<String> uuidList, boolean isFalse) {
		// An empty list returns before any timestamp or query. Each page in one call is stamped
		// with the same time, saved to both stores, and then its nodes are updated one uuid at a
		// time.
		if (uuidList.size() == 0) {
			return;
		}
		long now = DataUtils.getNow();
		for (String pageUuid : uuidList) {
			Page p = Page.load(db, pageUuid);
			p.setUpdateTime(now);
			// isFalse true clears the removed flag, and false sets it.
			if (isFalse == true) {
				p.setRemoved(false);
			} else {
				p.setRemoved(true);
			}
			p.save(db);
			List<String> nodeUuidList = Node.getUuidList(db, p, true);

			for (String nodeUuid : nodeUuidList) {
				if (isFalse == true) {
					Node.makeRemovedFalse(db,
							DataUtils.createStringArray(nodeUuid));
				} else {
					Node.makeRemovedTrue(db,
							DataUtils.createStringArray(nodeUuid));
				}

			}
		}
	}

	/**
	 * Reads the pages table and not the XMainData database, and selects by folderId alone,
	 * regardless of the removed column.
	 */
	public static List<String> getPageUuidListInTrashFolder(XMainData db) {
		List<String> uuidList = new ArrayList<String>();
		ContentResolver cr = db.getContext().getContentResolver();
		String[] projection = DataUtils.XPAGES_CONSTANTS_UUID_ARRAY;
		String selection = "folderId=" + FOLDER_ID_TRASH;
		Cursor c = cr.query(PagesProvider.CONTENT_URI, projection, selection,
				null, null);
		if (c.moveToFirst()) {
			do {
				String s = c.getString(0);
				uuidList.add(s);
			} while (c.moveToNext());
		}
		c.close();
		return uuidList;
	}

	/**
	 * Pages with status 0 are deleted outright at the end. Any other status marks the page removed
	 * forever and keeps its database row, so the status change itself is saved and stored.
	 */
	public static void makeRemovedForever(XMainData db) {
		List<String> uuidList = Page.getPageUuidListInTrashFolder(db);
		if (uuidList.size() < 1) {
			return;
		}
		List<String> cloudFreeTypePageUuidList = new ArrayList<String>();

		for (String pageUuid : uuidList) {
			Page p = Page.load(db, pageUuid);
			RemovedForeverType type = p.getStatus() == 0 ? RemovedForeverType.CLOUD_FREE_TYPE
					: RemovedForeverType.CLOUD_DEPEND_TYPE;
			//
			if (type == RemovedForeverType.CLOUD_FREE_TYPE) {
				// remove it in the last.
				cloudFreeTypePageUuidList.add(pageUuid);
			} else if (type == RemovedForeverType.CLOUD_DEPEND_TYPE) {
				// update status
				p.updateUpdateTime();
				// A page that was unsynced in remote gets its own removed-forever status; all
				// others get STATUS_REMOVED_FOREVER. Both make isRemoved return true.
				if (p.getStatus() == STATUS_UNSYNCED_IN_REMOTE) {
					p.setStatus(STATUS_FROM_UNSYNCED_IN_REMOTE_TO_REMOVED_FOREVER);
				} else {
					p.setStatus(STATUS_REMOVED_FOREVER);
				}
				p.save(db);

				Node.makeRemovedForever(db, pageUuid,
						RemovedForeverType.CLOUD_DEPEND_TYPE);
			}
		}

		//
		// pages table
		ContentResolver cr = db.getContext().getContentResolver();
		// Runs after the saves above, because save also writes the pages-table row, which this
		// then deletes for every trash page.
		for (String uuid : uuidList) {
			String[] selectionArgs = DataUtils.createStringArray(uuid);
			cr.delete(PagesProvider.CONTENT_URI, "uuid=?", selectionArgs);
		}
		//
		// remove all data of the cloud free type pages.
		for (String uuid : cloudFreeTypePageUuidList) {
			// For status-0 pages, the nodes are purged and then the page's database row itself is
			// deleted.
			Node.makeRemovedForever(db, uuid,
					RemovedForeverType.CLOUD_FREE_TYPE);
			String[] selectionArgs = DataUtils.createStringArray(uuid);
			try {
				DataUtils.getContentProviderClient(db).delete(db.getUri(),
						"uuid=? ", selectionArgs);
			} catch (RemoteException e) {
			}
		}
	}

	public final void save(XMainData db) {
		// Each of the two stores is upserted separately: an existing row by uuid is updated,
		// otherwise a new one is inserted.
		boolean b = DataHelper.pagesExists(db, this, true);
		if (b) {
			this.update(db);
		} else {
			this.insert(db);
		}
		// pages table
		Context ctx = db.getContext();
		b = pageExists(ctx, this);
		if (b) {
			// update
			Page.update(ctx, this);
		} else {
			// insert
			Page.insert(ctx, this);
		}
	}

	/**
	 * True when the pages provider returns at least one row with this uuid.
	 */
	private static boolean pageExists(Context ctx, Page e) {
		String[] projection = DataUtils.XPAGES_CONSTANTS_UUID_ARRAY;
		String[] selectionArgs = DataUtils.createStringArray(e.getUuid());
		Cursor c = ctx.getContentResolver().query(
				PagesProvider.CONTENT_URI, //
				projection, //
				"uuid=?", //
				selectionArgs, null); //
		boolean b = (c.getCount() > 0) ? true : false;
		c.close();
		return b;
	}

	private void update(XMainData db) {
		update(db, this);
	}

	/**
	 * update.
	 * 
	 * @param db
	 *            db
	 * @param page
	 *            page
	 */
	private static void update(XMainData db, Page page) {
		// Writes status, json, updateTime and removed to the row with this uuid. A RemoteException
		// is ignored.
		ContentValues values = createContentValues(page);
		String[] selectionArgs = DataUtils.createStringArray(page.getUuid());
		try {
			DataUtils.getContentProviderClient(db).update(db.getUri(), values,
					"uuid=? ", selectionArgs);
		} catch (RemoteException e) {
		}
	}

	/**
	 * update.
	 * 
	 * @param ctx
	 *            ctx
	 * @param page
	 *            page
	 */
	private static void update(Context ctx, Page page) {
		// Writes the listing columns, including createTime, to the pages-table row with this uuid.
		Uri uri = PagesProvider.CONTENT_URI;
		ContentValues values = createContentValuesForXPages(page);
		String[] selectionArgs = DataUtils.createStringArray(page.getUuid());

		ctx.getContentResolver().update(uri, values, "uuid=?", selectionArgs);
	}

	private void insert(XMainData db) {
		insert(db, this);
	}

	private static void insert(XMainData db, Page page) {
		// On insert the row also gets its uuid and data type, and the columns xxxUuid, nodeType,
		// parentNodeUuid, parentGroupUuid and inGroup are filled with an empty string or 0.
		ContentValues values = createContentValues(page);
		values.put("uuid", page.getUuid());
		values.put("dataType", page.getDataType());

		values.put("xxxUuid", "");
		values.put("nodeType", 0);
		values.put("parentNodeUuid", "");
		values.put("parentGroupUuid", "");
		values.put("inGroup", 0);
		try {
			DataUtils.getContentProviderClient(db).insert(db.getUri(), values);
		} catch (RemoteException e) {
		}
	}

	private static void insert(Context ctx, Page page) {
		// createTime is put after the shared values, so it replaces the page's own create time.
		ContentValues values = createContentValuesForXPages(page);
		values.put("uuid", page.getUuid());

		// the time of insertion is stored as create time.
		values.put("createTime", DataUtils.getNow());

		ctx.getContentResolver().insert(PagesProvider.CONTENT_URI, values);
	}

	/**
	 * If PageJson.toJson throws, the values simply omit the json column.
	 */
	private static ContentValues createContentValues(Page page) {
		ContentValues values = new ContentValues();

		values.put("status", page.status);

		try {
			values.put("json", PageJson.toJson(page));
		} catch (Exception e) {
		}
		//
		values.put("updateTime", page.updateTime);
		//
		if (page.isRemoved()) {
			values.put("removed", 1);
		} else {
			values.put("removed", 0);
		}
		return values;
	}

	private static ContentValues createContentValuesForXPages(Page page) {
		ContentValues values = new ContentValues();
		values.put("status", page.status);
		values.put("contents", page.contents);
		values.put("folderId", page.folderId);
		values.put("updateTime", page.updateTime);
		values.put("createTime", page.createTime);
		// Booleans are stored as 0 or 1 integers in the pages table.
		if (!page.isPin()) {
			values.put("pin", 0);
		} else {
			values.put("pin", 1);
		}
		if (!page.isUseLabelColor()) {
			values.put("useLabelColor", 0);
		} else {
			values.put("useLabelColor", 1);
		}
		values.put("labelColor", page.labelColor);
		// Same rule as the database row: removed-forever statuses count as removed.
		if (page.isRemoved()) {
			values.put("removed", 1);
		} else {
			values.put("removed", 0);
		}
		return values;
	}

}
