/*
 * Keeps decoded bitmaps in an LRU cache keyed by string and budgeted in bytes. The capacity comes
 * from the device memory class when getInstance runs. The underlying LruCache is created lazily on
 * the first get, put or clear. Those three methods are synchronized on the instance, so creation
 * and every access happen under one lock.
 */
package com.galvivel.lib.thumbnail.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache 
{
    
    private final int maxCacheSize;
    
    private BitmapCache(final int maxCacheSize){
        super();
        
        this.maxCacheSize = maxCacheSize;
    }
    
    public static BitmapCache getInstance(Activity activity){
        final int memClass;
        {
            final ActivityManager am = (ActivityManager) activity.getSystemService(
                    Context.ACTIVITY_SERVICE);
            memClass = am.getMemoryClass();
        }

        //cacheのサイズはメモリサイズのね
        //8分の1をLruCacheに割り振る。(最大2MB)
        final int _2mega = 1024 * 1024 * 2;
        final int mem8div = (1024 * 1024 * memClass) / 8;
        // The budget is the smaller of one eighth of the memory class and 2 MB. A class of 8 gives
        // 1 MB, 16 gives exactly 2 MB, and 64 gives 8 MB capped to 2 MB.
        final int maxCacheSize = (_2mega > mem8div) ? mem8div : _2mega;
        
        return new BitmapCache(maxCacheSize);
    }
    
    synchronized public final Bitmap get(final String key){
        return getThumbnailBitmapCache().get(key);
    }
    synchronized public final void put(final String key, final Bitmap bitmap){
        getThumbnailBitmapCache().put(key, bitmap);
    }
    synchronized public final void clear(){
        getThumbnailBitmapCache().evictAll();
    }
    
    private LruCache<String, Bitmap> _thumbnailBitmapCache;
    /**
     * LruCacheオブジェクト
     */
    private LruCache<String, Bitmap> getThumbnailBitmapCache(){
        // This lazy creation is only reached from the synchronized methods, so two threads cannot
        // each build a cache.
        if(_thumbnailBitmapCache == null){
            _thumbnailBitmapCache = new LruCache<String, Bitmap>(maxCacheSize){
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Entries are weighed by byte count, so maxCacheSize is a byte budget rather
                    // than an entry count.
                    return bitmap.getByteCount();
                }
            };
        }
        return _thumbnailBitmapCache;
    }    
    

}
