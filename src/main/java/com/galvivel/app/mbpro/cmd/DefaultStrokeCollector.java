/*
 * Callable that gathers every stroke under a group, including the strokes of all nested subgroups.
 * recur loads the group's subgroups first and descends into each. Only then does it append the
 * group's own strokes, so strokes of deeper groups come before those of shallower ones in the
 * result.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Stroke;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

//そのgroupの気にうるstrokeを全部ガシッとね
class DefaultStrokeCollector implements Callable<List<Stroke>>{
	private final XMainData mainData;
	private final Group group;
	DefaultStrokeCollector(final XMainData mainData,final Group group){
		this.mainData=mainData;
		this.group=group;
	}
	@Override
	public final List<Stroke> call(){
		List<Stroke> list=new ArrayList<Stroke>();
		recur(group,list);
		return list;
	}
	/**
	 * Post-order walk that appends into the shared strokeList; a group with no subgroups and no
	 * strokes adds nothing.
	 */
	private final void recur(final Group group,List<Stroke> strokeList){
		List<Group> list=new ArrayList<Group>();
		
		for(String groupUuid:Group.getGroupUuidListInGroup(mainData,group)){
			Group subGroup=Group.load(mainData,groupUuid);
			list.add(subGroup);
		}
		for(Group subGroup: list){
			recur(subGroup,strokeList);
		}
		
		for(String strokeUuid:Stroke.getStrokeUuidListInGroup(mainData,group)){
			strokeList.add(Stroke.load(mainData,strokeUuid));
		}
	}
}
