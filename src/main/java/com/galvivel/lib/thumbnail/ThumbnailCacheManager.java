/*
 * Looks up cached thumbnails in a content-provider table, matching on item uuid and exact width
 * and height, in two separate steps. Step 1 reads the image blob and decodes it into a bitmap. On
 * a miss, it returns a not-found result. Step 2 reads only the stored update time and compares it
 * with getLatestUpdateTime, which subclasses supply, to tell a current entry from a stale one.
 * Both steps build the same selection and return a BitmapObject. That result says whether the
 * caller has a usable bitmap and whether it must refresh.
 */
package com.galvivel.lib.thumbnail;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class ThumbnailCacheManager extends AbstractThumbnailCacheManager
{
    public ThumbnailCacheManager(Context ctx, IThumbnailDb dbHelper) {
        super(ctx, dbHelper);
    }
    
    /**
     * Each projection has a single column, so every query below reads column index 0.
     */
    static private String[] PROJECTION_UPDATE_TIME = new String[] {ThumbnailCacheTable.UPDATE_TIME,};
    static private String[] PROJECTION_IMAGE = new String[] {ThumbnailCacheTable.IMAGE,};

    /**
     * Retrieve thumbnail data from SQLite DB and return the BitmapObject instance converted from the image blob data.
     * @param item
     * @param thumbNailWidth
     * @param thumbNailHeight
     */
    final public BitmapObject getBitmapCacheStep1(IThumbnailItem item, int thumbNailWidth, int thumbNailHeight) {
        BitmapObject retVal = null;
        /**
         * load thumbnail data from DB (SQLite) !!!
         */
        StringBuilder b = new StringBuilder();
        b.append(ThumbnailCacheTable.UUID).append("=?");
        b.append(" and ");
        // Width and height are ints, so they go into the SQL text directly, and only the uuid is
        // bound through the ? argument. For example, 96x96 gives "uuid=? and w=96 and h=96".
        b.append(ThumbnailCacheTable.WIDTH).append("=").append(thumbNailWidth);
        b.append(" and ");
        b.append(ThumbnailCacheTable.HEIGHT).append("=").append(thumbNailHeight);
        String selection = b.toString();
        String[] selectionArgs = new String[]{item.getUuid()};
        
        Cursor c = getContext().getContentResolver().query(getThumbnailDb().getUri(), PROJECTION_IMAGE, selection, selectionArgs, null);
        // Only the first matching row is read; any other rows with the same uuid and size are
        // ignored.
        if(c.moveToFirst()){
            byte[] image = c.getBlob(0);
            Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            retVal =  BitmapObject.getInstanceAsOkCached(bitmap);
        }
        c.close();   
        
        // A miss costs one extra call to getLatestUpdateTime, so the not-found result carries the
        // item's current update time.
        if(retVal == null){
            long latestUpdateTime = getLatestUpdateTime(item);
            retVal = BitmapObject.getInstanceAsNotFound(latestUpdateTime);
        }

        return retVal;
    }

    final public BitmapObject getBitmapCacheStep2(IThumbnailItem item, int thumbNailWidth, int thumbNailHeight) {
        final long latestUpdateTime = getLatestUpdateTime(item);
        
        StringBuilder b = new StringBuilder();
        b.append(ThumbnailCacheTable.UUID).append("=?");
        b.append(" and ");
        b.append(ThumbnailCacheTable.WIDTH).append("=").append(thumbNailWidth);
        b.append(" and ");
        b.append(ThumbnailCacheTable.HEIGHT).append("=").append(thumbNailHeight);
        String selection = b.toString();
        String[] selectionArgs = new String[]{item.getUuid()};
        
        BitmapObject retVal = null;
        Cursor c = getContext().getContentResolver().query(getThumbnailDb().getUri(), PROJECTION_UPDATE_TIME, selection, selectionArgs, null);
        if(c.moveToFirst()){
            /**
             * update time in DB
             */
            long updateTime = c.getLong(0);
            // The comparison is exact equality. Any difference, older or newer, is reported as
            // needing an update.
            if(latestUpdateTime == updateTime){
                retVal = BitmapObject.getInstanceAsOKCacheIsLatest();
            }else{
                retVal = BitmapObject.getInstanceAsOKHaveToUpdateBecaseOfCacheIsOld(latestUpdateTime);
            }
        }else{
            // No row for this uuid and size is treated like a step-1 miss, again carrying the
            // latest update time.
            retVal = BitmapObject.getInstanceAsNotFound(latestUpdateTime);
        }
        c.close();  
        
        return retVal;
    }

    /**
     * Subclasses return the item's current update time. It is compared by exact value with the
     * stored UPDATE_TIME column.
     */
    abstract protected long getLatestUpdateTime(IThumbnailItem item);
    
}
