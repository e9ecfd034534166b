/*
 * Holds a group's uuid, its stroke uuid list and whether it is temporary, all fixed at
 * construction. getInstance reads these from a group cell and stores the cell's list object as
 * returned rather than copying it.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.view.IGroupCell;

import java.util.ArrayList;
import java.util.List;

public class GroupId implements IGroupId{

 /**
  * get current group id.
  *
  * @param groupCell
  * @return
  */
 public static IGroupId getInstance(IGroupCell groupCell) {
  return new GroupId(groupCell.getGroup().getUuid(), groupCell
    .getStrokeUuidList(), groupCell.isTemporary());
 }

 private final String mGroupUuid;

 private final List<String> mStrokeUuidList;

 /**
  * temporary group?
  */
 private final boolean mTemporary;

 /**
  * The uuid-only form gives an empty member list and marks the group as not temporary.
  */
 GroupId(String groupUuid) {
  this(groupUuid, new ArrayList<String>(), false);
 }

 GroupId(String groupUuid, List<String> strokeUuidList,
   boolean temporary) {
  mGroupUuid = groupUuid;
  mStrokeUuidList = strokeUuidList;
  mTemporary = temporary;
 }

 @Override
 public boolean isTemporary() {
  return mTemporary;
 }

 /**
  * return current group's Uuid
  */
 @Override
 public String getGroupUuid() {
  return mGroupUuid;
 }

 /**
  * return current group's stroke Uuid list
  */
 @Override
 public List<String> getStrokeUuidList() {
  return mStrokeUuidList;
 }
}
