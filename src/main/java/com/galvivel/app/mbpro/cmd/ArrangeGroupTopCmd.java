/*
 * Brings a group to the front by giving it a priority one above the highest in the editor's group
 * map.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.IGroupCell;

import java.util.Map;

public class ArrangeGroupTopCmd extends ArrangeGroupXxxCmd {

	/**
	 * The scan includes the target group itself. Priorities 3, -1 and 5 give 6, and an empty map
	 * gives 0.
	 */
	public static int newPriority(final IBaseBoardViewForCmd mainView) {

		Integer max = null;
		for(final Map.Entry<String,IGroupCell> ent : mainView.getBaseEditorViewControllerForCmd()
				.getGroupCellMap().entrySet()) {
			final IGroupCell it = ent.getValue();
			if(max == null) {
				max = it.getGroup().getPriority();
			}else{
				max = Math.max(max, it.getGroup().getPriority());
			}
		}
		return max == null ? 0 : max+1;
	}
	
	public ArrangeGroupTopCmd(final IBaseBoardViewForCmd mainView,
			final IBaseEditorViewControllerForCmd editorViewController,
			final IGroupCell groupCell) throws CmdNotSupportException {
		// The priority is fixed now, so groups added before exec do not change it.
		super(mainView, editorViewController, groupCell,
				newPriority(mainView));
		
	}
}
