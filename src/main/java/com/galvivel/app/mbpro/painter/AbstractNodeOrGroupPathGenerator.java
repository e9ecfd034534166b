/*
 * Turns strokes into DrawingPath objects, each pairing a MyDrawingKey built from a stroke and its
 * group with the outline drawn by StrokePathGenenerator. createDrawingPathList collects groups
 * from the subclass's loadGroupList, sorts them with GroupComparator and runs each through
 * DefaultStrokeCollector, whose observer receives that group's strokes. Strokes from
 * loadStrokeList are added afterwards with a null group. The result therefore lists group strokes
 * in sorted group order, followed by ungrouped strokes.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.awt.MyPath;
import com.galvivel.app.mbpro.db.model.IGroupForCell;
import com.galvivel.app.mbpro.db.model.IGroupForCellCallbacker;
import com.galvivel.app.mbpro.db.model.IStrokeCallbacker;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.utils.StrokePathGenenerator;
import com.galvivel.app.mbpro.utils.StrokePathGeneneratorOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class AbstractNodeOrGroupPathGenerator implements IPathGenerator {

	/**
	 * Closure handed to the DefaultStrokeCollector that each createDrawingPathList call creates.
	 */
	private final StrokeCollectorClosure mStrokeCollectorClosure;

	protected final StrokeCollectorClosure getStrokeCollectorClosure() {
		return mStrokeCollectorClosure;
	}

	AbstractNodeOrGroupPathGenerator(StrokeCollectorClosure cl, StrokePathGeneneratorOption option) {
		mStrokeCollectorClosure = cl;
		mStrokePathGen = new StrokePathGenenerator(option);
	}

	private final StrokePathGenenerator mStrokePathGen;

	/**
	 * Appends the outline of every stroke in the list to one MyPath, so all strokes sharing a key
	 * render as a single path.
	 */
	private MyPath toPath(List<StrokeAndGroup> slist) {

		MyPath path = new MyPath();
		for (StrokeAndGroup sAndG : slist) {
			mStrokePathGen.buildPath(path, sAndG.getStroke());
		}
		return path;
	}

	/**
	 * Groups reported through the callbacker are sorted before use, and Collections.sort is
	 * stable, so report order matters only between groups the comparator ranks equal.
	 */
	protected abstract void loadGroupList(IGroupForCellCallbacker groupCallbacker);

	protected abstract void loadStrokeList(IStrokeCallbacker strokeCallbacker);

	private static MyDrawingKey toKey(Stroke st, IGroupForCell g) {
		return new MyDrawingKey(st, g);
	}

	/**
	 * Buckets the stroke under its (stroke, group) key and creates the bucket on first use. The
	 * callers pass a fresh map for each stroke, so the map ends up with one key holding one entry.
	 */
	private void proc(final Map<MyDrawingKey, List<StrokeAndGroup>> map, Stroke s, IGroupForCell g) {

		MyDrawingKey key = toKey(s, g);

		List<StrokeAndGroup> slist = map.get(key);
		if (slist != null) {
			slist.add(new StrokeAndGroup(s, g));
		} else {
			List<StrokeAndGroup> slist1 = new ArrayList<StrokeAndGroup>();
			slist1.add(new StrokeAndGroup(s, g));
			map.put(key, slist1);
		}
	}

	/**
	 * One comparator instance shared by all generators of this class.
	 */
	private static Comparator<IGroupForCell> GC = new GroupComparator();

	@Override
	public final List<DrawingPath> createDrawingPathList() {

		final List<DrawingPath> rlist = new ArrayList<DrawingPath>();

		final DefaultStrokeCollector strokeCollector = new DefaultStrokeCollector(mStrokeCollectorClosure);

		final List<IGroupForCell> groupList = new ArrayList<IGroupForCell>();

		loadGroupList(new IGroupForCellCallbacker() {
			public final void call(IGroupForCell group) {
				groupList.add(group);
			}
		});

		Collections.sort(groupList, GC);

		for (final IGroupForCell g : groupList) {

			strokeCollector.proc(g, new IDefaultStrokeCollectorObserver() {

				public final void call(Stroke st) {

					// A new map for each stroke means each stroke yields exactly one DrawingPath,
					// and strokes are never merged across calls.
					Map<MyDrawingKey, List<StrokeAndGroup>> map = new HashMap<MyDrawingKey, List<StrokeAndGroup>>();

					AbstractNodeOrGroupPathGenerator.this.proc(map, st, g);

					for (Map.Entry<MyDrawingKey, List<StrokeAndGroup>> ent : map.entrySet()) {

						rlist.add(new DrawingPath(ent.getKey(), AbstractNodeOrGroupPathGenerator.this.toPath(ent.getValue())));
					}
				}
			});
		}

		loadStrokeList(new IStrokeCallbacker() {
			public final void call(Stroke st) {

				Map<MyDrawingKey, List<StrokeAndGroup>> map = new HashMap<MyDrawingKey, List<StrokeAndGroup>>();

				// A null group marks strokes that belong to no group; they are appended after all
				// group strokes.
				AbstractNodeOrGroupPathGenerator.this.proc(map, st, null);

				for (Map.Entry<MyDrawingKey, List<StrokeAndGroup>> ent : map.entrySet()) {

					rlist.add(new DrawingPath(ent.getKey(), AbstractNodeOrGroupPathGenerator.this.toPath(ent.getValue())));
				}
			}
		});

		return rlist;
	}
}
