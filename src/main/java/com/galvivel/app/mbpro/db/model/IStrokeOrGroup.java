/*
 * Extends IData with a settable getXxxUuid identifier, a parent group uuid and an isInGroup query,
 * shared by strokes and groups.
 */
package com.galvivel.app.mbpro.db.model;

public interface IStrokeOrGroup extends IData {

	public String getXxxUuid();
	public void setXxxUuid(String xxxUuid);

	public boolean isInGroup();
	public void setParentGroupUuid(String parentGroupUuid);
	public String getParentGroupUuid(); 
}
