/*
 * Single-method callback that receives a PageListView to act on.
 */
package com.galvivel.app.mbstdfree;

interface IPageListViewClosure {
	void call(PageListView pageListView);
}
