/*
 * Receives each non-empty chunk that ListSplit produces, one call per chunk.
 */
package com.galvivel.app.mbpro.db.model;

import java.util.List;

interface ListSplitObserver {

	public void call(List<String> list);
}
