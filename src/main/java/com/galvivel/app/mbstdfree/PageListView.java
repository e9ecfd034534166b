/*
 * Shows pages as a list whose rows come from a cursor and keeps the uuid of the chosen page. It
 * tells registered PageListViewListener objects when a page is picked for the first time or picked
 * again. A row click reads the "status" and "uuid" columns, updates the selection and redraws the
 * list. Thumbnail work goes through the single-thread executor and bitmap cache returned by the
 * getters, and both are released when the view leaves its window. The data source and finder type
 * come from the host activity, and the scroll position can be saved and later restored around list
 * reloads.
 */
package com.galvivel.app.mbstdfree;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galvivel.app.mbpro.MyNullPointerException;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.lib.thumbnail.utils.BitmapCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PageListView extends ListView implements IPageListView {
// Fields
	/** 選択されたPageのuuid */
	private String _selectedPageUuid;
	/** リスナ */
	private List<PageListViewListener> _listenerList = new ArrayList<PageListViewListener>();

	/**
	 * スレッド：サムネイル画像の作成 のために使用されます。
	 */
	private final ExecutorService mThumbnailBitmapCreatorExecutorService = Executors
			.newSingleThreadExecutor();
	@Override
	public final BitmapCache getThumbnailBitmapCache() {
		return mThumbnailBitmapCache;
	}
	@Override
	public final ExecutorService getThumbnailBitmapCreatorExecutorService() {
		// The executor has one thread, so thumbnail tasks submitted here run one at a time in
		// submission order.
		return mThumbnailBitmapCreatorExecutorService;
	}
	private final IMainActivity mMainActivity;
	private final BitmapCache mThumbnailBitmapCache;
// Methods
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if( mThumbnailBitmapCreatorExecutorService != null){
			// shutdownNow interrupts a running thumbnail task and drops queued ones, so no
			// thumbnail work keeps running after detach.
			mThumbnailBitmapCreatorExecutorService.shutdownNow();
		}
		if( mThumbnailBitmapCache != null){
			mThumbnailBitmapCache.clear();
		}
	}
	final IMainActivity getMainActivity(){
		return mMainActivity;
	}

	/**
	 *
	 * データソースを返します。
	 * @return
	 * @throws MyNullPointerException
	 */
	@Override
	public final IDataSource getDataSource() throws MyNullPointerException {
		// Delegates to the host activity; a MyNullPointerException raised there reaches the caller
		// unchanged.
		return getMainActivity().getDataSource();
	}
	/**
	 * FinderTypeを返します。
	 * @return
	 */
	@Override
	public final FinderType getFinderType(){
		return getMainActivity().getFinderType();
	}
// Constructors
	public PageListView(Context ctx, AttributeSet attr) {
		super(ctx, attr);
		// The inflating context must implement IMainActivity and also be an Activity (see the cast
		// below); otherwise construction fails with ClassCastException.
		mMainActivity = (IMainActivity) getContext();
		mThumbnailBitmapCache = BitmapCache.getInstance(
				(Activity) mMainActivity
				);
		/*
		 * ListViewのアイテムをクリックされた時の挙動
		 */
		this.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public final void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's items are Cursors placed at the clicked row, and the query must
				// include "status" and "uuid", or getColumnIndexOrThrow throws
				// IllegalArgumentException.
				Cursor cursor = (Cursor)PageListView.this.getItemAtPosition(position);
				int status = cursor.getInt(cursor
						.getColumnIndexOrThrow("status"));
				// ステータス99は削除済みのページ
				boolean deleted = status == 99;
				// A deleted row leaves the current selection untouched, but the list is still
				// refreshed below.
				if (deleted == false) {
					int col = cursor.getColumnIndexOrThrow("uuid");
					String pageUuid = cursor.getString(col);
					// The first click on a row fires pageItemPreSelected, and a second click on
					// the same row fires pageItemSelected.
					setSelectedPageUuid(pageUuid);
				}
				updateListView();
			}});
	}
// Fields
	private Integer mFirstVisiblePosition;
	private Integer mTop;
// Methods
	/**
	 * ListViewのFirstVisiblePosition, Topを保存します。
	 */
	final synchronized void saveListViewPosition(){
		// Both values are reset first, so an empty list leaves mTop null and
		// restoreListViewPosition does nothing.
		mFirstVisiblePosition = null;
		mTop = null;
		if( this != null ){
			mFirstVisiblePosition = this.getFirstVisiblePosition();
			View v = this.getChildAt(0);
			if( v != null){
				// The top offset is negative when the first row is partly scrolled off, e.g.
				// position 5 with top -20 is restored by setSelectionFromTop(5, -20).
				mTop = v.getTop();
			}
		}
	}
	/**
	 * ListViewのFirstVisiblePosition, Topを復元します。
	 */
	final void restoreListViewPosition(){
		if( mFirstVisiblePosition != null
				&& mTop != null
				&& this != null ){
			this.setSelectionFromTop(mFirstVisiblePosition, mTop);
		}
	}
	/**
	 * ListViewを更新します。
	 */
	final void updateListView() {
		((Activity)getMainActivity()).runOnUiThread( new Runnable(){
			@Override
			public final void run(){
				// The refresh is posted with runOnUiThread, so it can be called from any thread;
				// the adapter must be an XCursorAdapter, and a missing adapter is skipped.
				XCursorAdapter adapter = (XCursorAdapter) PageListView.this.getAdapter();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	/**
	 * ページが選択されているかどうかを返します。
	 * @return
	 */
	final boolean isAnyPageSelected(){
		return getSelectedPageUuid() != null;
	}
	/**
	 * 選択を解除します。
	 */
	final void clearSelection(){
		setSelectedPageUuid(null);
	}
	/**
	 * 選択されたページのUuidを返します。
	 * @return
	 */
	@Override
	public final String getSelectedPageUuid(){
		return _selectedPageUuid;
	}
	/**
	 * 選択されたページのUUIDを適用します。
	 * 同じUUIDの場合はpageItemSelectedを、異なる場合はpageItemPreSelectedをリスナへ通知します。
	 * @param pageUuid
	 */
	final void setSelectedPageUuid(String pageUuid){
		String srcUuid = _selectedPageUuid;
		// The field is set before listeners run, so getSelectedPageUuid already returns the new
		// value inside callbacks.
		_selectedPageUuid = pageUuid;
		// With "A" selected, setting "A" sends pageItemSelected("A"), setting "B" sends
		// pageItemPreSelected("B"), and setting null clears the selection and notifies no one.
		if( srcUuid != null && srcUuid.equals(pageUuid)){
			for( PageListViewListener listener : _listenerList){
				listener.pageItemSelected(srcUuid);
			}
		} else {
			if( pageUuid != null){
				for( PageListViewListener listener : _listenerList){
					listener.pageItemPreSelected(pageUuid);
				}
			}
		}
	}
	/**
	 * リスナを追加します。
	 * @param listener
	 */
	final void addListener(PageListViewListener listener){
		// Duplicates, as judged by equals, are ignored, so a listener is notified at most once per
		// change.
		if( !_listenerList.contains(listener) ){
			_listenerList.add(listener);
		}
	}
	/**
	 * リスナを削除します。
	 * @param listener
	 */
	final void removeListener(PageListViewListener listener){
		_listenerList.remove(listener);
	}
// Inner Classes
	/**
	 * 指定されたページが存在するかを調べるタスククラスです。
	 * 主にPageの存在チェックのために使用します。
	 *
	 */
	static class ExistsPageCheckTask implements Callable<Boolean> {
		private final String pageUuid;
		private final IDataSource ds;
		ExistsPageCheckTask(IDataSource ds, String pageUuid){
			this.ds = ds;
			this.pageUuid = pageUuid;
		}
		@Override
		public final Boolean call() throws Exception{
			// Runs the existence check on whichever thread the Callable is submitted to; an
			// exception from the data source reaches the caller through Future.get as an
			// ExecutionException.
			return Page.exists(ds.getMainData(),
					pageUuid
					);
		}
	}
}
