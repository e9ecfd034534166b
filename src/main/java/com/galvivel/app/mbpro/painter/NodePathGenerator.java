/*
 * Generates a stroke path for one node. The constructor wraps the data source and node in a
 * StrokeCollectorClosureImpl that it hands to the base class together with the option. Both load
 * hooks delegate to that closure's node-scoped stroke and group loaders.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.IGroupForCellCallbacker;
import com.galvivel.app.mbpro.db.model.IStrokeCallbacker;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.utils.StrokePathGeneneratorOption;

/**
 * ストロークパスジェネレータ<br>
 *
 */
class NodePathGenerator extends AbstractNodeOrGroupPathGenerator {

	NodePathGenerator(
			IDataSource ds, 
			Node node, 
			StrokePathGeneneratorOption option) {
		super(new StrokeCollectorClosureImpl(ds, node), option);
	}
	
	@Override
	protected final void loadStrokeList(final IStrokeCallbacker callbacker) {
		getStrokeCollectorClosure().loadStrokeListInNode(callbacker);
	}

	@Override
	protected final void loadGroupList(final IGroupForCellCallbacker callbacker) {
		getStrokeCollectorClosure().loadGroupListInNode(callbacker);
	}
}
