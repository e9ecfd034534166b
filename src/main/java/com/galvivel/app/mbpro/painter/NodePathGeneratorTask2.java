/*
 * Wraps path generation for one node cell as a cancelable Callable. Running it builds the node's
 * drawing path list on the calling thread and hands the resulting state to an observer.
 * Cancellation is handed on to the core object that owns the generator. The first constructor
 * derives the data source and a smooth stroke option from the board view and canvas matrix, then
 * chains to the second.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.utils.StrokePathGeneneratorOption;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.INodeCell;

import java.util.concurrent.Callable;

public class NodePathGeneratorTask2 implements ICancelable, Callable<Boolean> {

	private final INodeCell mNodeCell;
	private final NodePathGeneratorTask2Observer mOb;
	private final NodePathGeneratorTask2Core mCore;

	
	public NodePathGeneratorTask2(
			BaseBoardView v
			, INodeCell nodeCell
			, NodePathGeneratorTask2Observer ob
			, ICanvasMatrix cm
			) {
		this(
				v.getDataSource()
				, nodeCell
				, ob
				, StrokePathGeneneratorOption.getSmoothInstance(cm)
				);
	}
	public NodePathGeneratorTask2(
			IDataSource ds
			, INodeCell nodeCell
			, NodePathGeneratorTask2Observer ob
			, StrokePathGeneneratorOption option
			) {
		mNodeCell = nodeCell;
		mOb = ob;
		mCore = new NodePathGeneratorTask2Core(
				ds
				, nodeCell.getNode()
				, option
				);
	}
	
	
	@Override
	public final boolean isCanceled() {
		return mCore.isCanceled();
	}
	@Override
	public final void cancel() {
		mCore.cancel();
	}
	@Override
	public final Boolean call() {
		// A canceled task or an interrupted thread ends with an unchecked exception, so a Future
		// reports failure instead of a value and the observer is never called.
		if(isCanceled() || Thread.currentThread().isInterrupted()) {
			throw new RuntimeException();
		} else {
            final DrawingPathGenerateStateCore stateCore = mCore.createDrawingPathGenerateStateCore();
            final DrawingPathGenerateState state = DefaultDrawingPathGenerateState.getInstance(mNodeCell, stateCore);
            // The observer gets the state synchronously on the worker thread; the false returned
            // afterwards is the same for every completed run and carries no result.
            mOb.callback(state);
		}
		return false;
	}
	

}
