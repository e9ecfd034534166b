/*
 * Connects this app's page rendering to the generic thumbnail library. The constructor builds a
 * cache manager backed by the thumbnail-cache content provider and a ThumbnailRender that writes
 * into that same manager. The manager decides staleness by asking the local file provider for the
 * newest updateTime tied to the page's center node, which it loads through the renderer. Both the
 * renderer and that check need the data source passed to setup, and isValid stays false until one
 * is set.
 */
package com.galvivel.app.mbpro.view;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.utils.KitkatCheck;
import com.galvivel.app.mbstdfree.db.provider.LocalFileProvider;
import com.galvivel.app.mbstdfree.db.provider.ThumbnailCacheProvider;
import com.galvivel.lib.thumbnail.AbstractThumbnailView;
import com.galvivel.lib.thumbnail.IThumbnailDb;
import com.galvivel.lib.thumbnail.IThumbnailItem;
import com.galvivel.lib.thumbnail.ThumbnailCacheManager;
import com.galvivel.lib.thumbnail.ThumbnailRenderer;
import com.galvivel.lib.thumbnail.ThumbnailViewObserver;
import com.galvivel.lib.thumbnail.utils.BitmapCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class ThumbnailView extends AbstractThumbnailView {
	public static int BACKGROUND_COLOR_WHEN_STATUS_UNSYNCED_IN_REMOTE=Color.argb(0x0c, 0x64, 0x80, 0x80);
	private final ThumbnailCacheManager mThumbnailCacheManager;
	@Override
	protected ThumbnailCacheManager getThumbnailCacheManager(){ return mThumbnailCacheManager; }
	private final List<Future<?>> mFutureList;
	private final ThumbnailRender mThumbnailRender;
	public ThumbnailView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		final IThumbnailDb thumbnailDb = new IThumbnailDb() {
			@Override
			public Uri getUri() {
				return ThumbnailCacheProvider.getContentUri();
			}
		};
	   
		mThumbnailCacheManager=new ThumbnailCacheManager(context, thumbnailDb) {
			// Returns 0 when the center node cannot be loaded, because any exception, including
			// the not-found case, is swallowed. Also returns 0 when the query yields no first row.
			@Override
			protected long getLatestUpdateTime(final IThumbnailItem item) {
				long ret;
				
            	Node node=null;
            	try{
            		node = mThumbnailRender.toNode(item);
            	}catch(final Exception e){
            		
            	}
    			if(node==null){
	    			ret=0;
	    		}else{
	    			Long mLatestUpdateTime=null;
	    			final Uri uri = LocalFileProvider.getContentUri();
	    			// SQL aggregate: a single column holding the largest updateTime among the
	    			// matching rows.
	    			final String[] projection={"Max(updateTime)"};
	    			final String uuid=node.getUuid();
	    			// The same uuid fills both placeholders, so a row matches when either column
	    			// equals the node's uuid.
	    			final String[]selectionArgs={
	    					uuid
	    					,uuid
	    			};
	    			final Cursor c=getContext().getContentResolver().query(uri
	    					, projection
	    					, "xxxUuid=? or uuid=?"
	    					, selectionArgs
	    					, null
	    					);
	    			if(c.moveToFirst()){
	    				mLatestUpdateTime=c.getLong(0);
	    			}
	    			c.close();
	    			// mLatestUpdateTime stays null only when the cursor had no first row.
	    			ret=mLatestUpdateTime==null ? 0:mLatestUpdateTime;
	    		}
    			return ret;
			}
		};
		mFutureList=new ArrayList<Future<?>>();
		mThumbnailRender=new ThumbnailRender(mThumbnailCacheManager);

		mBackgroundPaint=new Paint();
		mBackgroundPaint.setColor(Color.WHITE);
		mBackgroundPaint.setStyle(Paint.Style.FILL);
		// Computed once here, so isKitkatAndUp returns the stored answer.
		mKitkatAndUp=KitkatCheck.isKitkatAndUp();
	}
	private final Paint mBackgroundPaint;
	@Override
	protected final Paint getBackgroundPaint(){
		return mBackgroundPaint;
	}
	private final boolean mKitkatAndUp;
	@Override
	protected boolean isKitkatAndUp(){ return mKitkatAndUp; } 
	@Override
	protected final ThumbnailRenderer getThumbnailRenderer(){ return mThumbnailRender; }
	@Override
	protected final boolean isValid() {
		// Adds the requirement that the renderer has a data source, so the view is not valid until
		// setup has supplied one.
		return super.isValid() && mThumbnailRender.getDataSource()!=null;
	}
    public final void setup(
    		final Activity activity,
    		final IDataSource ds,
    		final IThumbnailItem target,
    		final ThumbnailViewObserver observer,
            final ExecutorService thumbnailBitmapCreatorExecutorService,
            final BitmapCache cache){
		super.setup(activity,target,observer,thumbnailBitmapCreatorExecutorService, cache);
		// Giving the renderer its data source also lets the cache manager's staleness query load
		// nodes, since that query goes through the renderer.
		mThumbnailRender.setDataSource(ds);
           
    }
}
