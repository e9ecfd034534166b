/*
 * Carries the settings for copying a group: the source group id, an in-group flag, a destination
 * parent group uuid and a priority. PasteGroupCmd fills it for a top-level copy and hands it to
 * CopyGroupClosure, which reads it.
 */
package com.galvivel.app.mbpro.cmd;

class SrcGroupObj {
// ------------------------------------------------------------------
  // groupId
  // ------------------------------------------------------------------
  IGroupId groupId;

  public IGroupId getGroupId() {
    return groupId;
  }

  public void setGroupId(IGroupId groupId) {
    this.groupId = groupId;
  }
// ------------------------------------------------------------------
  // isInGroup
  // ------------------------------------------------------------------
  boolean inGroup;

  public boolean isInGroup() {
    return inGroup;
  }

  public void setInGroup(boolean isInGroup) {
    this.inGroup = isInGroup;
  }
// ------------------------------------------------------------------
  // destParentGroupUuid
  // ------------------------------------------------------------------
  String destParentGroupUuid;

  public String getDestParentGroupUuid() {
    return destParentGroupUuid;
  }

  /**
   * PasteGroupCmd sets this to null for a copy with no parent group.
   */
  public void setDestParentGroupUuid(String destParentGroupUuid) {
    this.destParentGroupUuid = destParentGroupUuid;
  }
// ------------------------------------------------------------------
  // priority
  // ------------------------------------------------------------------
  int priority;

  public int getPriority() {
    return priority;
  }

  /**
   * PasteGroupCmd sets this from GroupCmdHelper.newPriorityAsArrangeItToTop.
   */
  public void setPriority(int priority) {
    this.priority = priority;
  }

}
