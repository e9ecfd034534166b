/*
 * Lets a caller ask whether the work has been canceled.
 */
package com.galvivel.app.mbpro.db.model;

public interface ICancelable {

	boolean isCanceled();
}
