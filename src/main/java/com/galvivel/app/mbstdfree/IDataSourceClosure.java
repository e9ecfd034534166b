/*
 * Single-method callback that receives an IDataSource to act on.
 */
package com.galvivel.app.mbstdfree;

import com.galvivel.app.mbpro.db.IDataSource;

interface IDataSourceClosure {
	void call(IDataSource dataSource);
}
