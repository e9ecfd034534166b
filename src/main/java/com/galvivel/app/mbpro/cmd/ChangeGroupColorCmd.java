/*
 * Changes the stroke color of a group as an undoable command. A temporary group is addressed by a
 * list of stroke UUIDs; a stored group is loaded from the database by its group UUID. The
 * constructor snapshots each stroke's current color into mOldColorMap, blocking on database
 * futures so the snapshot is filled before it returns. exec and redo share __exec, which writes
 * mNewColor, while undo writes the saved colors back. Each path then notifies the editor
 * controller and marks the command finished.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.task.LoadGroupTask;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.IGroupCell;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class ChangeGroupColorCmd extends BaseCmd {

	private final int mNewColor;
	private final IBaseBoardViewForCmd mMainView;
	private final Map<String, Integer> mOldColorMap;
	private final IBaseEditorViewControllerForCmd mEditorViewController;
	/**
	 * Identity captured once from the cell; every later lookup goes through it instead of the
	 * cell.
	 */
	private final IGroupId mGroupId;

	public ChangeGroupColorCmd(IBaseBoardViewForCmd mainView,
			IBaseEditorViewControllerForCmd editorViewController,
			IGroupCell groupCell, final int newColor) {
		super(mainView);
		mMainView = mainView;
		mEditorViewController = editorViewController;
		mGroupId = GroupId.getInstance(groupCell);
		mNewColor = newColor;

		// Keys are stroke UUIDs and values the color each stroke had when the command was built;
		// undo reads from it.
		mOldColorMap = new HashMap<String, Integer>();

		// remembers the current color of each stroke for undo
		IStrokeProcessClosure createColorMapClosure = new IStrokeProcessClosure() {

			@Override
			public void call(Stroke stroke) {
				mOldColorMap.put(stroke.getUuid(), stroke.getColor());
			}
		};

		if (groupCell.isTemporary()) {
			eachStroke(mainView, mGroupId.getStrokeUuidList(),
					createColorMapClosure);
		} else {
			loadGroup(mainView, mGroupId.getGroupUuid(),
					new IGroupProcessClosure() {

						@Override
						public void call(Group group) {
							eachStroke(mMainView, group, createColorMapClosure);
						}
					});
		}

	}

	private interface IGroupProcessClosure {
		void call(Group group);
	}

	/**
	 * Blocks the caller until the group is loaded on the database service, then runs the closure
	 * on it. Any exception from the load or the closure is swallowed, so on failure the closure
	 * does not run or stops partway.
	 */
	private static void loadGroup(IBaseBoardViewForCmd mainView,
			String groupUuid, IGroupProcessClosure closure) {
		Future<Group> future = mainView.getDbService().submit(
				new LoadGroupTask(mainView.getDataSource(), groupUuid));

		try {
			Group group = future.get();
			closure.call(group);
		} catch (Exception e) {
		}
	}

	private interface IStrokeProcessClosure {
		void call(Stroke stroke);
	}

	/**
	 * Loads strokes one at a time, waiting on each before the next. A stroke whose load or closure
	 * throws is skipped and the loop moves on.
	 */
	private static void eachStroke(IBaseBoardViewForCmd mainView,
			List<String> strokeUuidList, IStrokeProcessClosure closure) {
		for (String strokeUuid : strokeUuidList) {
			Future<Stroke> future = mainView.getDbService().submit(
					new LoadStrokeTask2(mainView, strokeUuid));

			try {
				Stroke stroke = future.get();
				closure.call(stroke);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Collects all strokes of a stored group in one database task and runs the closure on each. An
	 * exception anywhere abandons the remaining strokes.
	 */
	private static void eachStroke(IBaseBoardViewForCmd mainView, Group group,
			IStrokeProcessClosure closure) {
		Future<List<Stroke>> future = mainView.getDbService().submit(
				new DefaultStrokeCollector(mainView.getMainData(), group));

		try {
			List<Stroke> strokeList = future.get();
			for (Stroke stroke : strokeList) {
				closure.call(stroke);
			}
		} catch (Exception e) {
		}
	}

	private void myUpdateColor(List<Stroke> strokeList, int newColor) {

	}

	private boolean isTemporary() {
		return mGroupId.isTemporary();

	}

	@Override
	public void exec() {
		__exec(false);
	}

	@Override
	public void redo() {
		__exec(true);
	}

	/**
	 * asRedo is not read, so exec and redo do the same work.
	 */
	private void __exec(boolean asRedo) {

		if (isTemporary()) {
			eachStroke(mMainView, mGroupId.getStrokeUuidList(),
					new IStrokeProcessClosure() {
						@Override
						public void call(final Stroke stroke) {
							// The write and save are queued on the database service and not waited
							// on, so tmpGroupColorChanged below may run before they finish.
							mMainView.getDbService().submit(new Runnable() {
								@Override
								public void run() {
									stroke.setColor(mNewColor);
									stroke.save(getMainData());
								}
							});
						}
					});
			mEditorViewController.tmpGroupColorChanged(mGroupId
					.getStrokeUuidList());
		} else {
			loadGroup(mMainView, mGroupId.getGroupUuid(),
					new IGroupProcessClosure() {

						@Override
						public void call(final Group group) {
							// The stored-group path hands the whole update to GroupColorUpdateTask
							// and notifies the controller only when the task returns true.
							Callable<Boolean> task = new GroupColorUpdateTask(
									mMainView, group, mNewColor);
							Future<Boolean> future = mMainView.getDbService()
									.submit(task);
							try {
								if (future.get()) {
									mEditorViewController
											.groupColorChanged(group);
								}
							} catch (Exception e) {

							}
						}

					});

		}
		this.setFinished(true);

	}

	@Override
	public void undo() {

		if (isTemporary()) {
			eachStroke(mMainView, mGroupId.getStrokeUuidList(),
					new IStrokeProcessClosure() {
						@Override
						public void call(final Stroke stroke) {
							mMainView.getDbService().submit(new Runnable() {
								@Override
								public void run() {
									Integer b = mOldColorMap.get(stroke
											.getUuid());
									// Strokes missing from the snapshot, such as ones whose load
									// failed in the constructor, keep their current color.
									if (b != null) {
										stroke.setColor(b.intValue());
										stroke.save(getMainData());
									}
								}
							});
						}
					});
			mEditorViewController.tmpGroupColorChanged(mGroupId
					.getStrokeUuidList());
		} else {
			loadGroup(mMainView, mGroupId.getGroupUuid(),
					new IGroupProcessClosure() {

						@Override
						public void call(final Group group) {
							// Same task type as in __exec, but given the snapshot map instead of a
							// single color.
							Callable<Boolean> task = new GroupColorUpdateTask(
									mMainView, group, mOldColorMap);
							Future<Boolean> future = mMainView.getDbService()
									.submit(task);
							try {
								if (future.get()) {
									mEditorViewController
											.groupColorChanged(group);
								}
							} catch (Exception e) {

							}
						}

					});
		}
		this.setFinished(true);
	}

}
