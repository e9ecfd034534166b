/*
 * Sends a group to the back by giving it a priority one below the lowest in the editor's group
 * map.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.IGroupCell;

import java.util.Map;

public class ArrangeGroupBottomCmd extends ArrangeGroupXxxCmd {

	/**
	 * The scan includes the target group itself. Priorities 3, -1 and 5 give -2, and an empty map
	 * gives 0.
	 */
	public static int newPriority(final IBaseBoardViewForCmd mainView) {

		Integer min = null;
		for(final Map.Entry<String,IGroupCell> ent : mainView.getBaseEditorViewControllerForCmd()
				.getGroupCellMap().entrySet()) {
			final IGroupCell it = ent.getValue();
			if(min == null) {
				min = it.getGroup().getPriority();
			}else{
				min = Math.min(min, it.getGroup().getPriority());
			}
		}
		return min == null ? 0 : min-1;
	}
	
	public ArrangeGroupBottomCmd(final IBaseBoardViewForCmd mainView,
			final IBaseEditorViewControllerForCmd editorViewController,
			final IGroupCell groupCell) throws CmdNotSupportException {
		// The priority is fixed now, so groups added before exec do not change it.
		super(mainView, editorViewController, groupCell,
				newPriority(mainView));
		
	}
}
