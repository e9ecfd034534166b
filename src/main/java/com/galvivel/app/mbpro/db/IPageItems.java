/*
 * Lookups of page records by uuid, plus the first page item.
 */
package com.galvivel.app.mbpro.db;

public interface IPageItems {
	public boolean exists(String uuid);

	public PageItem getPageItem(String uuid);

	public PageItem getPageItem(String uuid, boolean all);

    public PageItem getFirstPageItem();
}
