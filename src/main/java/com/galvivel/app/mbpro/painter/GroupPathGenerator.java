/*
 * Builds the drawing paths for one group by supplying group-scoped loaders to
 * AbstractNodeOrGroupPathGenerator. Strokes and groups are fetched from the data source through a
 * StrokeCollectorClosureImpl bound to that group. Both public constructors funnel into the private
 * one, and the ICanvasMatrix form picks the smooth option for that matrix.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IGroupCallbacker;
import com.galvivel.app.mbpro.db.model.IGroupForCell;
import com.galvivel.app.mbpro.db.model.IGroupForCellCallbacker;
import com.galvivel.app.mbpro.db.model.IStrokeCallbacker;
import com.galvivel.app.mbpro.utils.StrokePathGeneneratorOption;

public class GroupPathGenerator extends AbstractNodeOrGroupPathGenerator {
	
	private final IGroupForCell mGroup;
	
	public GroupPathGenerator(IDataSource ds, final IGroupForCell group, StrokePathGeneneratorOption opt) {
		this(new StrokeCollectorClosureImpl(ds, group), group, opt);
	}

	public GroupPathGenerator(IDataSource ds, final IGroupForCell group,
			ICanvasMatrix cm) {
		this(new StrokeCollectorClosureImpl(ds, group), group, StrokePathGeneneratorOption.getSmoothInstance(cm));
	}
	
	private GroupPathGenerator(StrokeCollectorClosure scc, IGroupForCell group, StrokePathGeneneratorOption opt) {
		super(scc, opt);
		mGroup = group;
	}

	@Override
	protected void loadStrokeList(final IStrokeCallbacker callbacker) {
		getStrokeCollectorClosure().loadStrokeListInGroup(mGroup, callbacker);
	}

	@Override
	protected void loadGroupList(final IGroupForCellCallbacker callbacker) {
		// Adapts the Group callback the closure expects to the IGroupForCell callback the base
		// class passes, forwarding each Group unchanged.
		final IGroupCallbacker myCallbacker = new IGroupCallbacker() {

			@Override
			public void call(Group group) {
				callbacker.call(group);
			}
			
		};
		getStrokeCollectorClosure().loadGroupListInGroup(mGroup, myCallbacker);
	}

}
