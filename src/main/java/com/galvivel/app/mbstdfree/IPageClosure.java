/*
 * Single-method callback that receives a Page to act on.
 */
package com.galvivel.app.mbstdfree;

import com.galvivel.app.mbpro.db.model.Page;

interface IPageClosure {
	void call(Page page);
}
