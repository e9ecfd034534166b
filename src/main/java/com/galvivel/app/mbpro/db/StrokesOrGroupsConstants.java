/*
 * Column names shared by strokes and groups: the owner uuid and group membership.
 */
package com.galvivel.app.mbpro.db;

public interface StrokesOrGroupsConstants extends DataConstants {

	public static final String XXX_UUID = "xxxUuid";
	//in group?
	public static final String IN_GROUP = "inGroup";
	public static final String PARENT_GROUP_UUID = "parentGroupUuid";

}
