/*
 * Holds the fields that strokes share: an XxxUuid, whether the item belongs to a group, and that
 * group's uuid.
 */
package com.galvivel.app.mbpro.pdf.m;

abstract class XStrokeOrGroup extends Data {
    private String xxxUuid;
    private boolean inGroup;
    private String parentGroupUuid;

    public String getXxxUuid() {
        return xxxUuid;
    }

    public void setXxxUuid(String xxxUuid) {
        this.xxxUuid = xxxUuid;
    }

    public boolean isInGroup() {
        return inGroup;
    }

    public void setInGroup(boolean inGroup) {
        this.inGroup = inGroup;
    }

    public void setParentGroupUuid(String parentGroupUuid) {
        this.parentGroupUuid = parentGroupUuid;
    }

    public String getParentGroupUuid(){
        // A null parent group uuid is replaced by "" and stored, so this getter never returns
        // null.
        if (parentGroupUuid == null){
            parentGroupUuid = "";
        }
        return parentGroupUuid;
    }
}
