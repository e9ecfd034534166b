package com.galvivel.lib.thumbnail;

import android.provider.BaseColumns;

/**
 * A row is identified by uuid plus width and height, so one item can have cached images at several
 * sizes.
 */
public class ThumbnailCacheTable
{
    public static final String TABLE_NAME = "thumbnail_cache";
    
    /**
     * row id
     */
    public final static String ID = BaseColumns._ID;
    /**
     * uuid of the item
     */
    public static final String UUID = "uuid";
    /**
     * update time of the item
     */
    public static final String UPDATE_TIME = "updateTime";
    /**
     * thumbnail width
     */
    public static final String WIDTH = "w";
    /**
     * thumbnail height
     */
    public static final String HEIGHT = "h";
    /**
     * thumbnail image(blob)
     */
    public static final String IMAGE = "img";
}
