/*
 * Callable that clones every stroke stored in a persisted source group into newGroup. Each clone
 * takes newGroup's xxx uuid, is parented to newGroup and marked in-group, and is saved at once.
 * The clones are returned in the order the loader delivers them. For a temporary group id it
 * returns an empty list without touching the data.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IStrokeCallbacker;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class CopyStrokesTaskA implements Callable<List<Stroke>>{

	private final IBaseBoardViewForCmd mMainView;
	private final SrcGroupObj srcGroupObj;
	private final Group newGroup;

	CopyStrokesTaskA(final IBaseBoardViewForCmd mainView,final SrcGroupObj srcGroupObj,Group newGroup){
		mMainView=mainView;
		this.srcGroupObj=srcGroupObj;
		this.newGroup=newGroup;
	}
	@Override
	public final List<Stroke> call(){
		List<Stroke> retVal=null;
		if(srcGroupObj.getGroupId().isTemporary()){
			retVal=new ArrayList<Stroke>();
		}else{
			final XMainData mainData = mMainView.getMainData();
			
			retVal = new ArrayList<Stroke>();
			{
				String groupUuid = srcGroupObj.getGroupId().getGroupUuid();
				
				// Final alias so the anonymous callback can append to the result list.
				final List<Stroke> list=retVal;
				
				Stroke.loadStrokeListInGroup(mainData,groupUuid, new IStrokeCallbacker(){
	
					@Override
					public void call(Stroke st) {
						Stroke newStroke = Stroke.createCopy(st);
						newStroke.setXxxUuid(newGroup.getXxxUuid());
						newStroke.setParentGroupUuid(newGroup.getUuid());
						newStroke.setInGroup(true);
						newStroke.save(mainData);
						list.add(newStroke);
					}
					
				});
			}
			
		}
		return retVal;
	}
}
