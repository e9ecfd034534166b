/*
 * Owns the cancel flag and the path generator for one node, and turns the generator's output into
 * a state core when asked.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.utils.StrokePathGeneneratorOption;

import java.util.List;

public class NodePathGeneratorTask2Core implements ICancelable {

	private final NodePathGenerator mNodePathGenerator;

	
	public NodePathGeneratorTask2Core(
			IDataSource ds
			, Node node
			, StrokePathGeneneratorOption option
			) {
		mNodePathGenerator = new NodePathGenerator(
				ds
				, node
				, option
				);
	}

	
	//////////////////////////////////////////////////////////////////////////////
	// canceled
	//////////////////////////////////////////////////////////////////////////////
	private boolean canceled;
	/**
	 * Once set, the flag is never cleared, and the generator is not told about it here, so
	 * cancelling only affects callers that check this method.
	 */
	@Override
	public final boolean isCanceled() {
		return canceled;
	}

	@Override
	public final void cancel() {
		this.canceled = true ;
	}
	//////////////////////////////////////////////////////////////////////////////
	
	
	public final DrawingPathGenerateStateCore createDrawingPathGenerateStateCore() {
        // The generated list is wrapped in the path-generator form of the state, which reports no
        // drawing cache and a null JSON.
        final List<DrawingPath> list = mNodePathGenerator.createDrawingPathList();
        return new TmpDrawingPathGenerateState(list);
	}
	

}
