/*
 * Supplies the cursor loader for one page-list screen and binds its result to that list.
 * onCreateLoader queries the pages content provider for pages with the removed flag 0 in a single
 * folder, leaving out two status values. A non-blank query adds a substring match on contents, and
 * a settings flag picks update-time or create-time ordering. onLoadFinished wraps the cursor in an
 * adapter; on primary and archive screens it gives each row's pin button a listener. That listener
 * loads the page by uuid, flips its pin and saves it, waiting on each database task. The list's
 * scroll position is saved before each save and restored whenever a new adapter is set.
 */
package com.galvivel.app.mbstdfree;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.PageItemKey;
import com.galvivel.app.mbpro.task.LoadPageTask;
import com.galvivel.app.mbpro.task.SavePageTask;
import com.galvivel.app.mbpro.view.PinButton;
import com.galvivel.app.mbstdfree.db.provider.pages.PagesProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

class XLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

	private final MainActivity mainActivity;
	/**
	 * Cast to PageListView in several methods here, so any instance passed in must be a
	 * PageListView or those calls throw ClassCastException.
	 */
	private final IPageListView pageListView;
	/*
	 * この画面が primary か archive か tag か
	 */
	private final FinderType finderType;
	private FinderType getFinderType() {
		return finderType;
	}
	/**
	 * Stays null when the three-argument constructor is used; a null or blank query means no text
	 * filter.
	 */
	private final String query;
	private String getQuery() {
		return query;
	}
	private MainActivity getMainActivity() {
		return mainActivity;
	}
	XLoaderCallbacks(MainActivity mainActivity,
			IPageListView pageListView,
			FinderType finderType) {
		this.mainActivity	= mainActivity;
		this.pageListView	= pageListView;
		this.finderType		= finderType;
		this.query			= null;
	}
	XLoaderCallbacks(MainActivity mainActivity,
			IPageListView pageListView,
			FinderType finderType, String query) {
		this.mainActivity	= mainActivity;
		this.pageListView	= pageListView;
		this.finderType		= finderType;
		this.query			= query;

	}
	/**
	 * True only for a non-null string with some non-whitespace text, e.g. "  " gives false, so the
	 * default selection is used.
	 */
	private static boolean isValidQuery(String query) {
		return (query==null)==false && (query.trim().equals("")==false);
	}

	/**
	 * Column names used in the projection, selections and sort orders; they must match the
	 * provider's columns.
	 */
	static Uri			CONTENT_URI		= PagesProvider.CONTENT_URI;
	static String		_ID				= "_id";
	static String		PAGE_UUID		= "uuid";
	static String		FOLDER_ID		= "folderId";
	static String		CONTENTS		= "contents";
	static String		PIN				= "pin";
	static String		STATUS			= "status";
	static String		USE_LABEL_COLOR	= "useLabelColor";
	static String		LABEL_COLOR		= "labelColor";
	static String		CREATE_TIME		= "createTime";
	static String		UPDATE_TIME		= "updateTime";
	static String		REMOVED			= "removed";
	/**
	 * Both selection strings are built once in the static initializer below, and both expect the
	 * removed flag and the folder id as their first two arguments.
	 */
	private static String DEFAULT_SELECTION = null;
	private static String TEXT_QUERY_SELECTION = null;
	static {
		{
			// Produces "removed=? and folderId=? and  ( status!=999 and status!=1000 ) ", which
			// takes two selection arguments.
			StringBuffer sb = new StringBuffer();
			sb.append(REMOVED + "=? and " + FOLDER_ID + "=?");
			// exclude pages with status 999 and 1000
			sb.append(" and ");
			sb.append(" ( ");
			sb.append(STATUS + "!=999");
			sb.append(" and ");
			sb.append(STATUS + "!=1000");
			sb.append(" ) ");
			DEFAULT_SELECTION = sb.toString();
		}
		{
			// Same clause as the default one plus "contents like ?", so it needs three arguments
			// in this order.
			StringBuffer sb = new StringBuffer();
			sb.append(REMOVED).append("=?");
			sb.append(" and ");
			sb.append(FOLDER_ID).append("=?");
			// exclude pages with status 999 and 1000
			sb.append(" and ");
			sb.append(" ( ");
			sb.append(STATUS + "!=999");
			sb.append(" and ");
			sb.append(STATUS + "!=1000");
			sb.append(" ) ");
			sb.append(" and ");
			sb.append(CONTENTS).append(" like ?");
			TEXT_QUERY_SELECTION = sb.toString();
		}
	}
	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
		// The sort setting is read each time a loader is created, so a newly created loader picks
		// up a changed setting.
		final boolean sortOrderByUpdate = SettingsActivity.isFileSortOrderByUpdate(getMainActivity().getApplicationContext());
		String[] projection;
		{	// projection
			List<String> projectionList = new ArrayList<String>();
			projectionList.add(		_ID);
			projectionList.add(		PAGE_UUID);
			projectionList.add(		CONTENTS);
			projectionList.add(		PIN);
			projectionList.add(		STATUS);
			projectionList.add(		USE_LABEL_COLOR);
			projectionList.add(		LABEL_COLOR);
			projectionList.add(		CREATE_TIME);
			projectionList.add(		UPDATE_TIME);
			projection = projectionList.toArray(new String[0]);
		}
		FinderType finderType = getFinderType();
		String query = getQuery();
		if(isValidQuery(query)) {
			final String selection = TEXT_QUERY_SELECTION;
			final String[] selectionArgs;
			if(finderType==FinderType.PRIMARY) {
				// The query is wrapped in % for a substring match, e.g. "abc" becomes "%abc%"; %
				// or _ typed by the user are passed through unchanged and act as LIKE wildcards.
				selectionArgs = new String[]{"0","" + Page.FOLDER_ID_PRIMARY,"%"+query+"%"};
			} else if(finderType==FinderType.ARCHIVE) {
				selectionArgs = new String[]{"0","" + Page.FOLDER_ID_ARCHIVE,"%"+query+"%"};
			} else {
				// Any finder type other than PRIMARY and ARCHIVE, such as a tag screen, searches
				// the archive folder id here.
				selectionArgs = new String[]{"0","" + Page.FOLDER_ID_ARCHIVE,"%"+query+"%"};
			}
			// Search results are ordered by time only, whereas the default branch sorts pinned
			// pages first.
			if(sortOrderByUpdate) {
				return new CursorLoader(getMainActivity().getApplicationContext(), CONTENT_URI, projection, selection, selectionArgs,
						UPDATE_TIME + " DESC");
			} else {
				return new CursorLoader(getMainActivity().getApplicationContext(), CONTENT_URI, projection, selection, selectionArgs,
						CREATE_TIME + " DESC");
			}
		} else {
			final String selection = DEFAULT_SELECTION;
			final String[] selectionArgs;
			if(finderType==FinderType.PRIMARY) {
				selectionArgs = new String[]{"0","" + Page.FOLDER_ID_PRIMARY};
			} else {
				selectionArgs = new String[]{"0","" + Page.FOLDER_ID_ARCHIVE};
			}
			if(sortOrderByUpdate) {
				// Pin DESC puts rows with higher pin values first, then newest within each group.
				final String sortOrder = PIN + " DESC, " + UPDATE_TIME + " DESC";
				return new CursorLoader(getMainActivity().getApplicationContext(), CONTENT_URI, projection, selection, selectionArgs,
						sortOrder);
			} else {
				final String sortOrder = PIN + " DESC, " + CREATE_TIME + " DESC";
				return new CursorLoader(getMainActivity().getApplicationContext(), CONTENT_URI, projection, selection, selectionArgs,
						sortOrder);
			}
		}
	}

	@Override
	public final void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		XCursorAdapter adapter = new XCursorAdapter(mainActivity, cursor, false, pageListView, getFinderType()) {

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				// The pin listener is attached only on primary or archive screens; other screens
				// get no listener from this code.
				if(FinderTypeResolver.isPrimaryOrArchive(XLoaderCallbacks.this.getFinderType())) {
					PinButton pinButton = (PinButton)v.findViewById(R.id.pin_button);
					if(pinButton!=null) {
						// A new listener is set on each getView because row views are recycled; it
						// captures this row's position.
						pinButton.setOnClickListener(new MyClickListener(){

							@Override
							public final void onClick(View v) {
								final Cursor cur = (Cursor)((PageListView)XLoaderCallbacks.this.pageListView).getItemAtPosition(position);
					            final int statusColumnIndex = cur.getColumnIndexOrThrow("status");
					            // status 99: not yet synced in remote, pin cannot be toggled
					            final boolean statusUnsyncedInRemote	= cur.getInt(statusColumnIndex)==99;
					            if(statusUnsyncedInRemote==false) {
									// loadPage and save each block on Future.get, so this click
									// handler returns only after both tasks finish.
									Page page = loadPage(position);
									if(page!=null) {
										page.setPin(!page.isPin());
										// The update time is stamped for the pin key before the
										// page is handed to SavePageTask.
										page.updateUpdateTime(PageItemKey.pin);
										save(page);
									}
					            }
							}
						});
					}
				}

				return v;
			}
		};
		pageListView.setAdapter(adapter);
		// Restores the position stored by saveListViewPosition, which the pin listener calls just
		// before saving.
		restoreListViewPosition();
	}
	private void saveListViewPosition() {
		((PageListView)pageListView).saveListViewPosition();
	}
	private void restoreListViewPosition() {
		((PageListView)pageListView).restoreListViewPosition();
	}
	@Override
	public void onLoaderReset(Loader<Cursor> cursorLoader) {
	}

	/**
	 * Inner class, so its helpers reach the enclosing pageListView and mainActivity; subclasses
	 * supply only onClick.
	 */
	private abstract class MyClickListener implements android.view.View.OnClickListener {
		protected final void save(Page page) {
			// Position is stored before the write so that restoreListViewPosition in a later
			// onLoadFinished can return to it.
			saveListViewPosition();
			try {
				IDataSource ds = mainActivity.getBoardView().getDataSource();
				// get() waits for the save task; any exception is caught and ignored, so the
				// caller cannot tell whether the save happened.
				ds.getDbService().submit(new SavePageTask(ds, page)).get();
			} catch(Exception e) {
			}
		}
		protected final Page loadPage(int position) {
			Page retVal = null;
			Cursor cur = (Cursor)((PageListView)pageListView).getItemAtPosition(position);
            // The uuid column identifies the page that LoadPageTask reads.
            final int pageUuidColumnIndex = cur.getColumnIndexOrThrow("uuid");
            final String pageUuid = cur.getString(pageUuidColumnIndex);
            IDataSource ds = mainActivity.getBoardView().getDataSource();
            Future<Page> f = ds.getDbService().submit(new LoadPageTask(ds, pageUuid));
            try {
				// On any exception, retVal stays null, and the click handler then skips the pin
				// toggle.
				retVal = f.get();
			} catch (Exception e) {
				// do nothing.
			}
			return retVal;
		}
	}

}
