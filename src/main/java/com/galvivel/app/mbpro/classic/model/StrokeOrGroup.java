/*
 * Shared base for strokes and groups, holding the owner uuid, an in-group flag and the parent
 * group's uuid.
 */
package com.galvivel.app.mbpro.classic.model;

public abstract class StrokeOrGroup extends Data {
	
	private String xxxUuid; // stroke or group (parent uuid)
	public String getXxxUuid() {
		return xxxUuid;
	}

	public void setXxxUuid(String xxxUuid) {
		this.xxxUuid = xxxUuid;
	}
	
	private boolean inGroup;
	
	public boolean isInGroup() {
		return inGroup;
	}

	public void setInGroup(boolean inGroup) {
		this.inGroup = inGroup;
	}

	private String parentGroupUuid;
	
	public void setParentGroupUuid(String parentGroupUuid){
		this.parentGroupUuid = parentGroupUuid;
	}
	/**
	 * Replaces a null parent group uuid with an empty string on first read, so callers always get
	 * a non-null value.
	 */
	public final String getParentGroupUuid(){
		if(parentGroupUuid == null){
			parentGroupUuid = "";
		}
		return parentGroupUuid;
	}

}
