package com.galvivel.app.mbstdfree;

/**
 * PageListView用のリスナです。
 *
 */
public interface PageListViewListener {
	/**
	 * ページアイテムが選択された時の挙動です。
	 * @param pageUuid
	 */
	public void pageItemPreSelected(final String pageUuid);
	/**
	 * 選択済みのページアイテムが再度選択された時の挙動です。
	 * @param pageUuid
	 */
	public void pageItemSelected(final String pageUuid);
}
