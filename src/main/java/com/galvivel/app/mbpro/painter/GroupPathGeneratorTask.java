/*
 * Runnable that fills a group cell's drawing path list and then notifies an observer. A cell with
 * no group gets an empty list. Otherwise a GroupPathGenerator, built from the board view's data
 * source and the stored canvas matrix, produces the list. The observer is called on whichever
 * thread runs the task, after the list has been set.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.IGroupCell;

import java.util.ArrayList;

public class GroupPathGeneratorTask implements Runnable {
	
	private final IGroupCell mGroupCell;
	private final GroupPathGeneratorTaskObserver ob;
	private final ICanvasMatrix mCanvasMatrix;
	private final BaseBoardView boardView;

	// smoothMode is not used
	public static GroupPathGeneratorTask getInstance(BaseBoardView bv,
			IGroupCell groupCell, GroupPathGeneratorTaskObserver ob,
			boolean smoothMode,
			ICanvasMatrix cm
			) {
		return new GroupPathGeneratorTask(bv, groupCell, ob, smoothMode, cm);
	}

	private GroupPathGeneratorTask(BaseBoardView bv, IGroupCell groupCell,
			GroupPathGeneratorTaskObserver ob, boolean smoothMode,
			ICanvasMatrix cm) {
		this.boardView = bv;
		mGroupCell = groupCell;
		this.ob = ob;
		mCanvasMatrix = cm;
	}

	@Override
	public final void run() {
		if(mGroupCell.getGroup() == null) {
			mGroupCell.setDrawingPathList(new ArrayList<DrawingPath>());
		}else {
			mGroupCell.setDrawingPathList(new GroupPathGenerator(
						boardView.getDataSource(),
						mGroupCell.getGroup(), mCanvasMatrix
				).createDrawingPathList());
		}
		ob.groupDrawingPathListCreated(mGroupCell);
	}

}
