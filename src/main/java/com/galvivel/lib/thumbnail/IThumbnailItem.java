/*
 * An item with a thumbnail; its uuid is the key both in the bitmap cache and in the database rows.
 */
package com.galvivel.lib.thumbnail;

public interface IThumbnailItem {
	String getUuid();
}
