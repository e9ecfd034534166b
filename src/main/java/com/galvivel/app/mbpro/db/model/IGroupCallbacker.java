/*
 * Receives each group parsed from a query, one call per row.
 */
package com.galvivel.app.mbpro.db.model;

public interface IGroupCallbacker {

	void call(Group group);
}
