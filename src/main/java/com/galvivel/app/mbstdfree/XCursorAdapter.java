/*
 * Binds page rows from a cursor to list item views. newView inflates the default item layout
 * without attaching it to the parent. bindView then fills that view from the row's uuid and
 * contents columns, and for primary or archive finders also from the pin column. A row is marked
 * selected when its uuid matches the list view's selected uuid. A thumbnail is set up only when
 * the list view returns a data source, using the executor and cache that the list view provides.
 */
package com.galvivel.app.mbstdfree;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.galvivel.app.mbpro.MyNullPointerException;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.view.MyLinearLayout;
import com.galvivel.app.mbpro.view.PinButton;
import com.galvivel.app.mbpro.view.ThumbnailView;
import com.galvivel.lib.thumbnail.IThumbnailItem;
import com.galvivel.lib.thumbnail.ThumbnailViewObserver;

class XCursorAdapter extends CursorAdapter {
	
	/**
	 * Column holding the page uuid; the thumbnail item reports the same value as its uuid.
	 */
	private static String PAGE_UUID = "uuid";
	private final Activity activity;

	private final IPageListView pageListView;

	private final FinderType finderType;
	
	XCursorAdapter(Activity activity
			, Cursor c
			, boolean autoRequery
			, IPageListView pageListView
			, FinderType finderType
			) {
		super(activity, c, autoRequery);
		this.activity = activity;
		this.pageListView = pageListView;
		this.finderType = finderType;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
		int pageUuidColumnIndex
			= cursor.getColumnIndexOrThrow(PAGE_UUID);
		
		final String pageUuid = cursor.getString(pageUuidColumnIndex);
		
		// TextUtils.equals treats two nulls as equal, so a row with a null uuid shows as selected
		// when no page is selected.
		boolean selected = TextUtils.equals(
				pageUuid
				, pageListView
					.getSelectedPageUuid()
				);
		
		MyLinearLayout linearLayout 
			= (MyLinearLayout) view.findViewById(R.id.page_list_item_view);
		
		linearLayout.setItemSelected(selected);

		// Only these finder types read the pin column; getColumnIndexOrThrow would throw for a
		// cursor that lacks it.
		if (FinderTypeResolver.isPrimaryOrArchive(finderType)) {
			int pinColumnIndex
				= cursor.getColumnIndexOrThrow("pin");
			int pinValue = cursor.getInt(pinColumnIndex);
			// Only the value 1 counts as pinned; 0 or any other value shows the button unpinned.
			boolean isPin = (pinValue == 1);
			PinButton pinButton 
				= (PinButton) view.findViewById(R.id.pin_button);
			pinButton.setPin(isPin);
		}
		
		int contentsColumnIndex
			= cursor.getColumnIndexOrThrow("contents");
		
		String contents = cursor.getString(contentsColumnIndex);
		
		TextView textView 
			= (TextView) view.findViewById(R.id.contents);
		
		textView.setText(contents);
		
		// the data source may not be ready yet; skip the thumbnail then
		IDataSource ds = null;
		try {
			ds = pageListView.getDataSource();
		} catch (MyNullPointerException e) {
		}
		if (ds != null) {
			
			final ThumbnailView thumbnailView 
					= (ThumbnailView) view.findViewById(R.id.thumbnail_view);
			// The observer and the item capture this row's view and uuid as final locals, so each
			// bound view gets its own pair.
			ThumbnailViewObserver observer
			= new ThumbnailViewObserver()  {
				
				@Override
				public void invalidate() {
					thumbnailView.invalidate();
				}
			};
			
			IThumbnailItem item = new IThumbnailItem() {
				
				@Override
				public String getUuid() {
					return pageUuid;
				}
			};
			
			thumbnailView.setup(
					activity 
					, ds 
					, item 
					, observer 
					, pageListView.getThumbnailBitmapCreatorExecutorService()
					, pageListView.getThumbnailBitmapCache()
			);
		}
		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// attachToRoot is false because the list adds the returned view itself; the parent is
			// passed only for layout parameters.
			return activity.getLayoutInflater()
				.inflate(R.layout.page_list_item_default 
						, parent
						, false //attachToRoot
						);
	}

}
