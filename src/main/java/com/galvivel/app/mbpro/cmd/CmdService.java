/*
 * Keeps an undo/redo history as a command list plus a pointer: entries below the pointer are done,
 * and entries at or above it can be redone. addAndExec appends a command, dropping any redoable
 * tail, and then executes the last entry. undo steps the pointer back and undoes that entry, while
 * redo re-runs the entry at the pointer and advances it. Each command runs inside a lock on
 * itself, the view is redrawn afterwards, and listeners get the one shared change event after
 * every history change.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CmdService {

	/**
	 * Count of executed commands, from 0 to mCmdList.size(). Example: with 3 commands and two
	 * undone, pointer is 1 and redo re-runs index 1.
	 */
	private int pointer = 0;

	private final List<ICmd> mCmdList;

	private final CopyOnWriteArrayList<CmdServiceChangeListener> mChangeListenerList;

	private final IBaseBoardViewForCmd mMainView;

	public CmdService(IBaseBoardViewForCmd mainView) {
		mMainView = mainView;

		mCmdList = new CopyOnWriteArrayList<ICmd>();
		mChangeListenerList = new CopyOnWriteArrayList<CmdServiceChangeListener>();
	}

	public List<ICmd> getCmdList() {
		return mCmdList;
	}

	public final void addChangeListener(CmdServiceChangeListener l) {
		mChangeListenerList.add(l);
	}

	private CmdServiceChangeEvent _cmdServiceChangeEvent;

	public final CmdServiceChangeEvent getCmdServiceChangeEvent() {
		if (_cmdServiceChangeEvent == null) {
			_cmdServiceChangeEvent = new CmdServiceChangeEvent(this);
		}
		return _cmdServiceChangeEvent;
	}

	/**
	 * Undo needs a non-empty list with at least one command below the pointer.
	 */
	public boolean isUndoable() {
		final boolean b0, b1;
		b0 = mCmdList.size() > 0;
		b1 = b0 ? (pointer != 0) : false;

		return b1;
	}

	public boolean isRedoable() {
		int size = mCmdList.size();
		return pointer < size;
	}

	public final void undo() {
		if (isUndoable()) {

			--pointer;
			if (pointer < 0) {
				pointer = 0;
			} else {

				// After the decrement the pointer indexes the most recently executed command; for
				// example, pointer 3 becomes 2 and index 2 is undone.
				ICmd cmd = mCmdList.get(pointer);

				synchronized (cmd) {
					cmd.undo();
				}

				if (mMainView != null) {
					this.mMainView.doDrawAsOptimized();
				}
				final CmdServiceChangeEvent evt = getCmdServiceChangeEvent();
				for (final CmdServiceChangeListener it : mChangeListenerList) {
					it.stateChanged(evt);
				}
			}
		}
	}

	public final void redo() {

		if (isRedoable()) {

			++pointer;

			// The pointer was advanced first, so pointer - 1 is the command at the old pointer,
			// the first redoable one.
			ICmd cmd = mCmdList.get(pointer - 1);

			synchronized (cmd) {
				// Finished is cleared before redo, so the command reports unfinished until its
				// redo marks it done again.
				cmd.setFinished(false);
				cmd.redo();
			}

			if (mMainView != null) {
				this.mMainView.doDrawAsOptimized();
			}

			final CmdServiceChangeEvent evt = getCmdServiceChangeEvent();
			for (final CmdServiceChangeListener it : mChangeListenerList) {
				it.stateChanged(evt);
			}

		}
	}

	public final void addAndExec(ICmd cmd) {
		add(cmd);
		exec();
	}

	private void add(ICmd cmd) {
		add(cmd, false);
	}

	/**
	 * restoreMode is not read in this body.
	 */
	private void add(ICmd cmd, boolean restoreMode) {
		// true if pointer points last one
		final boolean valid = pointer == mCmdList.size();
		if (!valid) {
			// if pointer does not point last one, remove any objects after
			// pointer
			final List<ICmd> removeCmdList = new ArrayList<ICmd>();
			for (int i = 0; i < mCmdList.size(); ++i) {
				if (i >= pointer) {
					removeCmdList.add(mCmdList.get(i));
				}
			}
			for (final ICmd it : removeCmdList) {
				mCmdList.remove(it);
			}
		}

		mCmdList.add(cmd);

		// The new command becomes the top of history, so nothing is left to redo.
		pointer = mCmdList.size();

		final CmdServiceChangeEvent evt = getCmdServiceChangeEvent();
		for (final CmdServiceChangeListener l : mChangeListenerList) {
			l.stateChanged(evt);
		}
	}

	public final void clear() {
		pointer = 0;
		mCmdList.clear();

		final CmdServiceChangeEvent evt = getCmdServiceChangeEvent();
		for (final CmdServiceChangeListener it : mChangeListenerList) {
			it.stateChanged(evt);
		}
	}

	private ICmd getLastCmd() {
		return mCmdList.size() > 0 ? mCmdList.get(mCmdList.size() - 1) : null;
	}

	/**
	 * Runs the last command in the list regardless of pointer; addAndExec relies on add having
	 * just put the command there. Listeners are not notified here, because add already notified
	 * them.
	 */
	public final void exec() {
		{
			ICmd cmd = getLastCmd();
			if (cmd != null) {
				synchronized (cmd) {
					cmd.exec();
				}
				if (mMainView != null) {
					this.mMainView.doDrawAsOptimized();
				}
			}
		}

	}

}
