/*
 * Callable that pastes the strokes of a temporary selection as new ungrouped strokes; for a
 * non-temporary group id it returns an empty list. It loads the selected strokes, takes their
 * bounding box and picks an offset. It then shifts every point by that offset and saves each
 * shifted copy under the editor's current xxx uuid, returning the copies.
 */
package com.galvivel.app.mbpro.cmd;

import android.graphics.PointF;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.utils.PointUtilsForStrokeList2;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.IGroupCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class CopyStrokesTaskB implements Callable<List<Stroke>>{
	
	private final IBaseEditorViewControllerForCmd editorViewController;
	private final IBaseBoardViewForCmd mMainView;
	private final SrcGroupObj srcGroupObj;

	CopyStrokesTaskB(
			final IBaseEditorViewControllerForCmd editorViewController,
			final IBaseBoardViewForCmd mainView,final SrcGroupObj srcGroupObj){
		this.editorViewController=editorViewController;
		mMainView=mainView;
		this.srcGroupObj=srcGroupObj;
	}
	/**
	 * Uuids whose load returns null are dropped, so the result can be shorter than the uuid list.
	 */
	private List<Stroke> toStrokeList(final List<String> strokeUuidList){
		List<Stroke> retVal=new ArrayList<Stroke>();
		final XMainData mainData = mMainView.getMainData();
		for(String strokeUuid : strokeUuidList){
			Stroke stroke=Stroke.load(mainData, strokeUuid);
			if(stroke!=null){
				retVal.add(stroke);
			}
		}
		return retVal;
	}
	@Override
	public final List<Stroke> call(){
		List<Stroke> retVal=null;
		if(!srcGroupObj.getGroupId().isTemporary()){
			retVal=new ArrayList<Stroke>();
		}else{			
			List<Stroke> copySrcStrokeList=toStrokeList(srcGroupObj.getGroupId().getStrokeUuidList());
			// An empty selection, including one whose strokes all failed to load, yields an empty
			// list, which also keeps get(0) below from running on an empty list.
			if(copySrcStrokeList.size()<1){
				retVal=new ArrayList<Stroke>();
			}else{
				float left=PointUtilsForStrokeList2.getLeft(copySrcStrokeList);
				float top=PointUtilsForStrokeList2.getTop(copySrcStrokeList);
				float right=PointUtilsForStrokeList2.getRight(copySrcStrokeList);
				float bottom=PointUtilsForStrokeList2.getBottom(copySrcStrokeList);
				
				String xxxUuid=editorViewController.getXxxUuid();
				String copySrcXxxUuid=copySrcStrokeList.get(0).getXxxUuid();
				
				// The default offset is 110% of the box size, so the paste lands just past the
				// original; a box from 0 to 100 wide gives diffX 110, moving x 0 to 110.
				float defaultDiffX=(right-left)*1.1f;
				float defaultDiffY=(bottom-top)*1.1f;
				
				//以下３つの条件が揃えば、点の座標をdefaultDiff増やす。そうでなければ、中央に持ってくる
				//1. 今あるgroupCellが非null
				//2. 今あるgroupCellのgroupUuidが、元のstrokeがいたgroupUuidと一致する
				//3. xxxUuidが一致
				boolean useDefaultPasteLocation=true;
				{
					IGroupCell tmpGroupCell=editorViewController.getTmpGroupCell();
					if(tmpGroupCell==null){
						useDefaultPasteLocation=false;
					}
					if(tmpGroupCell!=null && !tmpGroupCell.getGroup().getUuid().equals(srcGroupObj.getGroupId().getGroupUuid())){
						useDefaultPasteLocation=false;
					}
					// Only the first stroke's xxx uuid is compared, so a selection is judged by
					// that one stroke.
					if(!copySrcXxxUuid.equals(xxxUuid)){
						useDefaultPasteLocation=false;
					}
				}

				float diffX=defaultDiffX;
				float diffY=defaultDiffY;
				// The centering offset moves the box's midpoint to the origin: for left 20 and
				// right 60, tmp is 40 and diffX = -20 - 20 = -40, so x 20 becomes -20 and x 60
				// becomes 20.
				if(!useDefaultPasteLocation){
					float tmp=right-left;
					diffX=-left-tmp*0.5f;
					
					tmp=bottom-top;
					diffY=-top-tmp*0.5f;
				}
				

				
				retVal=new ArrayList<Stroke>();

				final XMainData mainData = mMainView.getMainData();
				for(Stroke stroke:copySrcStrokeList){
					List<PointF> pointList=stroke.getPointList();
					List<PointF> newPointList=new ArrayList<PointF>();
					for(PointF pt : pointList){
						newPointList.add(new PointF(pt.x+diffX,pt.y+diffY));
					}
					Stroke newStroke = Stroke.createCopy(stroke,newPointList);
					newStroke.setXxxUuid(xxxUuid);
					// Copies are detached from any group and not marked in-group.
					newStroke.setParentGroupUuid(null);
					newStroke.setInGroup(false);
					newStroke.save(mainData);
					retVal.add(newStroke);
				}
			}
		}
		return retVal;
	}
}
