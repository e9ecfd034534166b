/*
 * Moves the strokes of a temporary group selection by a fixed offset as an undoable command.
 * Stroke uuids are taken from the group cell at construction; each run resolves them to strokes,
 * using strokes already held in the editor's cell map and loading the rest from the database
 * service. The offset is applied on the database service while the caller waits, and the editor
 * controller is then told which strokes moved. exec and redo do the same work, and undo applies
 * the negated offset.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.IGroupCell;
import com.galvivel.app.mbpro.view.IStrokeCell;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class MoveTmpGroupCmd extends AbstractCmd {

  private final IBaseBoardViewForCmd mMainView;
  private final IBaseEditorViewControllerForCmd mEditorViewController;
  private final List<String> mStrokeUuidList;
  private final float mDiffX;
  private final float mDiffY;

  public MoveTmpGroupCmd(IBaseBoardViewForCmd mainView,
          IBaseEditorViewControllerForCmd editorViewController,
          IGroupCell groupCell, float diffX, float diffY)
          throws CmdNotSupportException {
    // Only temporary groups are supported; any other group makes construction fail with
    // CmdNotSupportException.
    if (!groupCell.isTemporary()) {
      throw new CmdNotSupportException();
    }
    this.mMainView = mainView;
    this.mEditorViewController = editorViewController;
    this.mStrokeUuidList = groupCell.getStrokeUuidList();
    this.mDiffX = diffX;
    this.mDiffY = diffY;
  }

  /**
   * Builds the stroke list in uuid order; a uuid with no cell is loaded by LoadStrokeTask2 and
   * waited for, and if that load throws, the stroke is left out instead of failing the move.
   */
  private List<Stroke> getStrokeList() {
    List<Stroke> retVal = new ArrayList<Stroke>();
    Map<String, IStrokeCell> map = mEditorViewController.getStrokeCellMap();
    for (String uuid : mStrokeUuidList) {
      IStrokeCell strokeCell = map.get(uuid);
      if (null != strokeCell) {
        retVal.add(strokeCell.getStroke());
      } else {
        Callable<Stroke> task = new LoadStrokeTask2(mMainView, uuid);
        Future<Stroke> future = mMainView.getDbService().submit(task);
        try {
          retVal.add(future.get());
        } catch (Exception e) {
        }
      }
    }
    return retVal;
  }

  /**
   * Blocks until the task has run, so tmpGroupMoved is called only after the locations are
   * updated; an exception from the task is ignored.
   */
  private void myUpdateLocationWithDiff(float diffX, float diffY) {
    Callable<Boolean> task = new StrokesLocationUpdateTask(mMainView,
            getStrokeList(), diffX, diffY);
    Future<Boolean> future = mMainView.getDbService().submit(task);
    try {
      future.get();
    } catch (Exception e) {
    }
  }

  @Override
  public final void exec() {
    __exec(false);
  }

  @Override
  public final void redo() {
    __exec(true);
  }

  private void __exec(boolean asRedo) {
    myUpdateLocationWithDiff(mDiffX, mDiffY);
    mEditorViewController.tmpGroupMoved(mStrokeUuidList);
  }

  @Override
  public void undo() {
    myUpdateLocationWithDiff(-mDiffX, -mDiffY);
    mEditorViewController.tmpGroupMoved(mStrokeUuidList);
    super.setFinished(true);
  }

  /**
   * Runs on the database service and shifts each stroke by dx and dy against the main data, always
   * returning true.
   */
  private static class StrokesLocationUpdateTask implements Callable<Boolean> {

    private final IBaseBoardViewForCmd mMainView;
    private final List<Stroke> mStrokeList;
    private final float mDx;
    private final float mDy;

    StrokesLocationUpdateTask(IBaseBoardViewForCmd mainView,
            List<Stroke> strokeList, float dx, float dy) {
      this.mMainView = mainView;
      this.mStrokeList = strokeList;
      this.mDx = dx;
      this.mDy = dy;
    }

    @Override
    public final Boolean call() {
      for (Stroke stroke : mStrokeList) {
        stroke.updateLocationWithDiff(mMainView.getMainData(), mDx, mDy);
      }
      return true;
    }

  }
}
