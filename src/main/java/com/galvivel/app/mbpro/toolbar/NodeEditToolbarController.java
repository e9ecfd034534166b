/*
 * Runs the node editor's toolbar. It builds seven tool buttons once and lays them out on the left
 * or right in an order that depends on whether the editor controller reports classic mode. Taps
 * inside the toolbar bounds become ToolbarActionEvent objects, which go to every registered
 * listener. When the node editor view controller reports a group-selection change,
 * updateToolbarState enables undo, redo, remove, ungroup and arrange from the command service and
 * the selection, and loads the selected group's stroke paths into the paste button. An editor-mode
 * change action clears the cached draw list and lays the toolbar out again, so the button set for
 * the new mode takes effect.
 */
package com.galvivel.app.mbpro.toolbar;

import android.graphics.Path;
import android.view.MotionEvent;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.cmd.GroupId;
import com.galvivel.app.mbpro.cmd.IGroupId;
import com.galvivel.app.mbpro.controller.IEditorViewController;
import com.galvivel.app.mbpro.controller.IWindowBorderManager;
import com.galvivel.app.mbpro.controller.NodeEditorViewController;
import com.galvivel.app.mbpro.event.NodeEditorViewControllerActionEvent;
import com.galvivel.app.mbpro.event.NodeEditorViewControllerActionListener;
import com.galvivel.app.mbpro.event.NodeEditorViewControllerStateChangeEvent;
import com.galvivel.app.mbpro.event.NodeEditorViewControllerStateChangeListener;
import com.galvivel.app.mbpro.painter.DrawingPath;
import com.galvivel.app.mbpro.painter.GroupPathGenerator;
import com.galvivel.app.mbpro.toolbar.buttons.RedoToolButton;
import com.galvivel.app.mbpro.toolbar.buttons.UndoToolButton;
import com.galvivel.app.mbpro.toolbar.buttons.UngroupToolButton;
import com.galvivel.app.mbpro.utils.StrokePathGenenerator;
import com.galvivel.app.mbpro.utils.StrokePathGeneneratorOption;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.IGroupCell;
import com.galvivel.app.mbpro.view.IStrokeCell;
import com.galvivel.app.mbpro.view.button.IBaseButton;
import com.galvivel.app.mbpro.view.button.SpacerButton;
import com.galvivel.app.mbpro.view.button.ToolButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NodeEditToolbarController extends AbstractEditToolbarController {

	private final IEditorViewController mEditorViewController;

	/**
	 * Buttons that belong only to classic mode; outside it, getToolButtonListWhenDraw takes them
	 * out of the list used for drawing and hit testing.
	 */
	private final List<ToolButton> mClassicEditorModeButtonList; // MindBoard
																	// Classic
																	// editor
	private final List<ToolButton> mToolButtonList; // tool buttons

	private final GroupPasteToolButton groupPasteToolButton;
	private final UndoToolButton undoToolButton;
	private final RedoToolButton redoToolButton;
	private final RemoveGroupToolButton removeGroupToolButton;
	private final ArrangeTopToolButton arrangeTopToolButton;
	private final ArrangeBottomToolButton arrangeBottomToolButton;
	private final UngroupToolButton ungroupToolButton;

	private final StrokePathGeneneratorOption mOption;

	/**
	 * Whether it's classic editor mode
	 * 
	 * @return if the editor is MindBoard Classic mode, it returns true.
	 */
	private final boolean isClassicEditorMode() {
		return this.mEditorViewController.isClassicEditorMode();
	}

	@Override
	protected final List<ToolButton> getToolButtonList() {
		return mToolButtonList;
	}

	/**
	 * Built lazily and cached, so its contents reflect the mode at build time; it must be reset to
	 * null whenever the editor mode changes.
	 */
	private List<ToolButton> toolButtonListWhenDraw;

	@Override
	protected final List<ToolButton> getToolButtonListWhenDraw() {
		if (toolButtonListWhenDraw == null) {
			toolButtonListWhenDraw = new ArrayList<ToolButton>(getToolButtonList());
			if (isClassicEditorMode()) {
				// do nothing
			} else {
				// Outside classic mode, the classic-only buttons are removed by identity: the
				// seven buttons minus arrange top, arrange bottom and ungroup leave paste, remove,
				// undo and redo.
				toolButtonListWhenDraw = new ArrayList<ToolButton>(getToolButtonList());
				// all the button for the classic edit mode should be removed.
				for (ToolButton tb : mClassicEditorModeButtonList) {
					toolButtonListWhenDraw.remove(tb);
				}
			}
		}
		return toolButtonListWhenDraw;
	}

	public NodeEditToolbarController( //
			final IEditorViewController editorViewController, //
			final BaseBoardView nodeEditorView, //
			final ICanvasMatrix cm,//
			final IWindowBorderManager windowBorderManager//
	) {
		super(nodeEditorView, windowBorderManager);

		this.mEditorViewController = editorViewController;

		editorViewController.addActionListener(new NodeEditorViewControllerActionListener() {
			@Override
			public void actionPerformed(NodeEditorViewControllerActionEvent evt) {
				if (evt.getType() == NodeEditorViewControllerActionEvent.TYPE_EDITOR_MODE_CHANGE_ACTION) {
					// Clearing the cache before doLayout makes the next call rebuild the list for
					// the new mode; without this, taps would still be tested against the old
					// mode's buttons.
					toolButtonListWhenDraw = null;
					doLayout();
				}
			}
		});

		// One smooth-path option built from the canvas matrix; both path-building branches in
		// updateToolbarState use it.
		this.mOption = StrokePathGeneneratorOption.getSmoothInstance(cm);

		this.groupPasteToolButton = new GroupPasteToolButton();
		this.arrangeTopToolButton = new ArrangeTopToolButton();
		this.arrangeBottomToolButton = new ArrangeBottomToolButton();
		this.removeGroupToolButton = new RemoveGroupToolButton();
		this.undoToolButton = new UndoToolButton();
		this.redoToolButton = new RedoToolButton();
		this.ungroupToolButton = new UngroupToolButton();

		// Only group-selection changes refresh the button states and redraw; other state-change
		// types are ignored.
		nodeEditorView.getNodeEditorViewController().addStateChangeListener(
				new NodeEditorViewControllerStateChangeListener() {
					@Override
					public final void stateChanged(NodeEditorViewControllerStateChangeEvent e) {
						if (e.getType() == NodeEditorViewControllerStateChangeEvent.TYPE_GROUP_SELECTION_CHANGE) {
							updateToolbarState();
							doDraw();
						}
					}
				});

		// Full list of all seven buttons; the draw list and the classic-only filtering both start
		// from it.
		this.mToolButtonList = new ArrayList<ToolButton>();
		// these are the MindBoard PRO tool buttons
		this.mToolButtonList.add(groupPasteToolButton);
		this.mToolButtonList.add(arrangeTopToolButton);
		this.mToolButtonList.add(arrangeBottomToolButton);
		this.mToolButtonList.add(ungroupToolButton);
		this.mToolButtonList.add(removeGroupToolButton);
		this.mToolButtonList.add(undoToolButton);
		this.mToolButtonList.add(redoToolButton);

		// MindBoard Classic editor
		this.mClassicEditorModeButtonList = new ArrayList<ToolButton>();
		this.mClassicEditorModeButtonList.add(arrangeTopToolButton);
		this.mClassicEditorModeButtonList.add(arrangeBottomToolButton);
		this.mClassicEditorModeButtonList.add(ungroupToolButton);

		// Runs only after both lists are filled, so any call these steps make to getToolButtonList
		// or getToolButtonListWhenDraw sees complete lists and does not cache a partial one.
		setupListeners();
		setupMenus();
		showToolbar();
	}

	/**
	 * Builds a new spacer for each gap, so a single layout list can hold several separate spacer
	 * objects.
	 */
	private static SpacerButton createSpacerButton() {
		SpacerButton space = new SpacerButton();
		// Important!!
		// Don't make this space button enabled.
		space.setEnabled(false);
		return space;
	}

	@Override
	protected final List<ToolButton> createToolButtonListOnTheLeft() {
		List<ToolButton> ret = new ArrayList<ToolButton>();

		if (isClassicEditorMode()) {
			// MindBoard Classic editor buttons
			ret.add(arrangeTopToolButton);
			ret.add(arrangeBottomToolButton);

			ret.add(createSpacerButton());

			ret.add(removeGroupToolButton);
			ret.add(ungroupToolButton);

			ret.add(createSpacerButton());

			ret.add(undoToolButton);
			ret.add(redoToolButton);

			ret.add(createSpacerButton());
			ret.add(groupPasteToolButton);
		} else {
			ret.add(removeGroupToolButton);

			ret.add(createSpacerButton());

			ret.add(undoToolButton);
			ret.add(redoToolButton);

			ret.add(createSpacerButton());
			ret.add(groupPasteToolButton);
		}
		// The list is built in one order and then reversed: in non-classic mode, remove, spacer,
		// undo, redo, spacer, paste comes back with paste first and remove last.
		Collections.reverse(ret);
		return ret;
	}

	@Override
	protected final List<ToolButton> createToolButtonListOnTheRight() {
		List<ToolButton> ret = new ArrayList<ToolButton>();

		// Built as the mirror of the left-hand list, so after reversal non-classic mode yields
		// paste, spacer, remove, spacer, undo, redo.
		if (isClassicEditorMode()) {
			// MindBoard Classic editor buttons
			ret.add(redoToolButton);
			ret.add(undoToolButton);

			ret.add(createSpacerButton());

			ret.add(ungroupToolButton);
			ret.add(removeGroupToolButton);

			ret.add(createSpacerButton());

			ret.add(arrangeBottomToolButton);
			ret.add(arrangeTopToolButton);

			ret.add(createSpacerButton());

			ret.add(groupPasteToolButton);
		} else {
			ret.add(redoToolButton);
			ret.add(undoToolButton);

			ret.add(createSpacerButton());

			ret.add(removeGroupToolButton);

			ret.add(createSpacerButton());

			ret.add(groupPasteToolButton);
		}

		Collections.reverse(ret);
		return ret;
	}

	@Override
	public final void updateToolbarState() {
		// Does nothing while the toolbar is hidden, so button states may be stale until it is
		// shown and this method runs again.
		if (isToolBarVisible()) {
			BaseBoardView mainView = getMainView();
			boolean undoable = mainView.getCmdService().isUndoable();
			boolean redoable = mainView.getCmdService().isRedoable();
			undoToolButton.setEnabled(undoable);
			redoToolButton.setEnabled(redoable);

			final NodeEditorViewController editorViewController = mainView.getNodeEditorViewController();
			final IGroupCell selectedGroupCell = editorViewController.getSelectedGroupCell();

			boolean selected = false;

			if (selectedGroupCell != null) {
				selected = true;
			}
			// Remove and ungroup need only a selected group; arrange also depends on the group
			// count further down.
			removeGroupToolButton.setEnabled(selected);
			ungroupToolButton.setEnabled(selected);

			IGroupId groupId = editorViewController.getGroupCopyPasteManager().getGroupId();
			// Paths are rebuilt only when there is no stored group id, or when its group uuid is
			// not the same as the selected group's, so reselecting the same group keeps the
			// existing paste preview.
			if (null != selectedGroupCell && 
				(groupId == null ||  groupId.getGroupUuid() != selectedGroupCell.getGroup().getUuid())) {
				// create new group id
				groupId = GroupId.getInstance(selectedGroupCell);
				editorViewController.getGroupCopyPasteManager().setGroupId(groupId);

				// A temporary id takes its paths from the live stroke cells, one per stroke uuid.
				// Each path is copied with new Path(p), so the button holds its own Path objects.
				if (groupId.isTemporary()) {
					final StrokePathGenenerator strokePathGenenerator = new StrokePathGenenerator(mOption);
					final List<Path> pathList = new ArrayList<Path>();
					for (String strokeUuid : groupId.getStrokeUuidList()) {
						IStrokeCell s = editorViewController.getStrokeCellMap().get(strokeUuid);
						Path p = s.getPath(strokePathGenenerator);
						pathList.add(new Path(p));
					}
					groupPasteToolButton.setGroupAndPathList(selectedGroupCell.getGroup(), pathList);
				} else {
					// A non-temporary id gets its paths from the data source through
					// GroupPathGenerator.
					List<DrawingPath> dPathList = new GroupPathGenerator( //
							mainView.getDataSource(), //
							selectedGroupCell.getGroup(), //
							mOption).createDrawingPathList();

					List<Path> pathList = new ArrayList<Path>();
					for (DrawingPath dp : dPathList) {
						pathList.add(dp.getPath());
					}
					groupPasteToolButton.setGroupAndPathList(selectedGroupCell.getGroup(), pathList);
				}
			} else {
				// With no selection, or with the same group still selected, the preview is cleared
				// only when the copy-paste manager is not enabled, so a copied group stays
				// available to paste.
				if (!editorViewController.getGroupCopyPasteManager().isEnabled()) {
					groupPasteToolButton.clearGroupAndPathList();
				}
			}

			int groupCount = mainView.getNodeEditorViewController().getGroupCellMap().size();
			// Arranging needs a selection and at least two groups: with a group count of 1, both
			// arrange buttons are disabled even when a group is selected.
			final boolean twoAndMoreGroups = (groupCount > 1) ? true : false;
			if (selected && twoAndMoreGroups) {
				arrangeTopToolButton.setEnabled(true);
				arrangeBottomToolButton.setEnabled(true);
			} else {
				arrangeTopToolButton.setEnabled(false);
				arrangeBottomToolButton.setEnabled(false);
			}

			doDraw();
		}
	}

	@Override
	protected final boolean procTapEvent(MotionEvent e, boolean doubleTap) {
		boolean consumed = false;

		if (getMainView().isNodeEditorMode()) {
			// Tap handling applies only in node editor mode and only inside the visible toolbar's
			// bounds; everything else returns false so other handlers can use it.
			if (isToolBarVisible() && getBounds().contains(e.getX(), e.getY())) {
				// user hit in node editor toolbar
				for (final IBaseButton baseButton : getToolButtonListWhenDraw()) {
					// Only the first enabled button containing the point fires, because of the
					// break below; disabled buttons are skipped.
					if (baseButton.isEnabled() && baseButton.getBounds().contains(e.getX(), e.getY())) {
						ToolbarActionEvent evt = new ToolbarActionEvent();
						evt.setButton(baseButton);
						evt.setDoubleTap(doubleTap);

						// The event type is chosen by button identity; each of the seven buttons
						// has its own type.
						if (baseButton == groupPasteToolButton) {
							evt.setButtonType(ToolbarActionEvent.EDIT_GROUP_PASTE_IN_NODE_EDITOR);
						} else if (baseButton == removeGroupToolButton) {
							evt.setButtonType(ToolbarActionEvent.EDIT_REMOVE_GROUP_IN_NODE_EDITOR);
						} else if (baseButton == ungroupToolButton) {
							evt.setButtonType(ToolbarActionEvent.EDIT_UNGROUP_IN_NODE_EDITOR);
						} else if (baseButton == arrangeTopToolButton) {
							evt.setButtonType(ToolbarActionEvent.EDIT_ARRANGE_GROUP_TO_TOP_IN_NODE_EDITOR);
						} else if (baseButton == arrangeBottomToolButton) {
							evt.setButtonType(ToolbarActionEvent.EDIT_ARRANGE_GROUP_TO_BOTTOM_IN_NODE_EDITOR);
						} else if (baseButton == undoToolButton) {
							evt.setButtonType(ToolbarActionEvent.EDIT_UNDO_IN_NODE_EDITOR);
						} else if (baseButton == redoToolButton) {
							evt.setButtonType(ToolbarActionEvent.EDIT_REDO_IN_NODE_EDITOR);
						}

						for (ToolbarActionListener taListener : getToolBarActionListenerList()) {
							taListener.actionPerformed(evt);
						}
						break;
					}
				}
				doDraw();
				// The tap counts as consumed even when it lands on a gap or a disabled button, so
				// it never falls through to the view beneath the toolbar.
				consumed = true;
			}

		}
		return consumed;
	}
}
