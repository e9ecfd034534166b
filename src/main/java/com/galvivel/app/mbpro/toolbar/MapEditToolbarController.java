/*
 * Edit toolbar for map mode with five buttons: add centre node, remove node, collapse or expand,
 * undo and redo. toolButtonList keeps them in a fixed order and is the list that taps are tested
 * against, while the left and right layout lists show the same buttons in mirrored order with
 * spacers between groups. Any map view state change calls updateToolbarState, which enables each
 * button from the current selection and the undo history, then redraws. A tap inside the toolbar
 * is turned into a ToolbarActionEvent whose type names the action and which is sent to every
 * toolbar action listener.
 */
package com.galvivel.app.mbpro.toolbar;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.galvivel.app.mbpro.controller.IWindowBorderManager;
import com.galvivel.app.mbpro.controller.MapViewController;
import com.galvivel.app.mbpro.event.MapViewControllerStateChangeEvent;
import com.galvivel.app.mbpro.event.MapViewControllerStateChangeListener;
import com.galvivel.app.mbpro.toolbar.buttons.AddCenterNodeToolButton;
import com.galvivel.app.mbpro.toolbar.buttons.RedoToolButton;
import com.galvivel.app.mbpro.toolbar.buttons.RemoveNodeToolButton;
import com.galvivel.app.mbpro.toolbar.buttons.UndoToolButton;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.INodeCell;
import com.galvivel.app.mbpro.view.button.IBaseButton;
import com.galvivel.app.mbpro.view.button.NodeCollapseIconToolButton;
import com.galvivel.app.mbpro.view.button.SpacerButton;
import com.galvivel.app.mbpro.view.button.ToolButton;

import java.util.ArrayList;
import java.util.List;

public class MapEditToolbarController extends AbstractEditToolbarController {

	/**
	 * Holds no spacers; the index comments in the layout methods refer to positions here.
	 */
	private final List<ToolButton> toolButtonList;

	@Override
	protected final List<ToolButton> getToolButtonList() {
		return toolButtonList;
	}

	private final AddCenterNodeToolButton addCenterNodeToolButton = new AddCenterNodeToolButton();
	private final RemoveNodeToolButton removeNodeToolButton = new RemoveNodeToolButton();
	private final NodeCollapseIconToolButton nodeCollapseIconToolButton = new NodeCollapseIconToolButton();
	private final UndoToolButton undoToolButton = new UndoToolButton();
	private final RedoToolButton redoToolButton = new RedoToolButton();

	public MapEditToolbarController(final BaseBoardView mainView) {
		super(mainView, createWindowBorderManager(mainView));

		mainView.getMapViewController().addStateChangeListener(
				new MapViewControllerStateChangeListener() {

					@Override
					public void stateChanged(
							final MapViewControllerStateChangeEvent e) {
						updateToolbarState();
						doDraw();
					}
				});

		// Built after the super call, so the buttons exist before setupListeners, setupMenus and
		// showToolbar run.
		toolButtonList = new ArrayList<ToolButton>();
		toolButtonList.add(addCenterNodeToolButton); // 0
		toolButtonList.add(removeNodeToolButton); // 1
		toolButtonList.add(nodeCollapseIconToolButton); // 2
		toolButtonList.add(undoToolButton); // 3
		toolButtonList.add(redoToolButton); // 4

		setupListeners();
		setupMenus();

		showToolbar();
	}

	/**
	 * 
	 * @return create a list of tool buttons on the left side
	 */
	@Override
	protected final List<ToolButton> createToolButtonListOnTheLeft() {
		// Same buttons as the right-side list in reverse order, so redo comes first and add centre
		// node last.
		List<ToolButton> toolButtonList = new ArrayList<ToolButton>();
		toolButtonList.add(redoToolButton); // 4
		toolButtonList.add(undoToolButton); // 3
		toolButtonList.add(new SpacerButton());
		toolButtonList.add(nodeCollapseIconToolButton); // 2
		toolButtonList.add(new SpacerButton());
		toolButtonList.add(removeNodeToolButton); // 1
		toolButtonList.add(addCenterNodeToolButton); // 0
		return toolButtonList;
	}

	/**
	 * 
	 * @return create a list of tool buttons aligned on the right side
	 */
	@Override
	protected final List<ToolButton> createToolButtonListOnTheRight() {
		List<ToolButton> toolButtonList = new ArrayList<ToolButton>();
		toolButtonList.add(addCenterNodeToolButton); // 0
		toolButtonList.add(removeNodeToolButton); // 1
		toolButtonList.add(new SpacerButton());
		toolButtonList.add(nodeCollapseIconToolButton); // 2
		toolButtonList.add(new SpacerButton());
		toolButtonList.add(undoToolButton); // 3
		toolButtonList.add(redoToolButton); // 4
		return toolButtonList;
	}

	/**
	 * Static because it is evaluated as a super constructor argument, before any instance member
	 * can be used.
	 */
	private static IWindowBorderManager createWindowBorderManager(
			final BaseBoardView mainView) {
		return new IWindowBorderManager() {

			@Override
			public RectF getContentRectF() {
				// A new rectangle is built from the view's current size on each call, so it always
				// matches the latest width and height.
				RectF retVal = new RectF();
				final float w = mainView.getWidth();
				final float h = mainView.getHeight();
				retVal.set(0, 0, w, h);
				return retVal;
			}
		};
	}

	@Override
	public final void updateToolbarState() {
		// A hidden toolbar is not updated or redrawn; its state is refreshed on the next call made
		// while it is visible.
		if (isToolBarVisible() == false)
			return;

		MapViewController mapViewController = getMainView()
				.getMapViewController();
		boolean anyNodeCellSelected = mapViewController
				.isAnyNodeCellSelected();
		boolean undoable = getMainView().getCmdService().isUndoable();
		boolean redoable = getMainView().getCmdService().isRedoable();
		// Remove needs both map mode and a selected node; undo and redo follow the command service
		// alone.
		boolean removable = getMainView().isMapMode() && anyNodeCellSelected;

		undoToolButton.setEnabled(undoable);
		redoToolButton.setEnabled(redoable);
		removeNodeToolButton.setEnabled(removable);
		// Disabled by default; it is enabled only when the selected node has at least one child,
		// so leaf nodes cannot be collapsed.
		nodeCollapseIconToolButton.setEnabled(false);
		if (anyNodeCellSelected) {
			INodeCell nodeCell = mapViewController.getSelectedNodeCell();
			if (nodeCell != null) {
				int cnt = nodeCell.getChildCount();
				if (cnt > 0) {
					// The button mirrors the node's current state, which procTapEvent then
					// reverses.
					nodeCollapseIconToolButton.setCollapsed(nodeCell
							.isCollapsed());
					nodeCollapseIconToolButton.setEnabled(true);
				}
			}
		}

		doDraw();
	}

	@Override
	protected final boolean procTapEvent(final MotionEvent e,
			final boolean doubleTap) {
		if (getMainView().isMapMode() == false)
			return false;
		if (isToolBarVisible() == false)
			return false;
		// A tap anywhere inside the toolbar returns true even if it hits no enabled button, so the
		// tap does not reach the board beneath.
		if (getBounds().contains(e.getX(), e.getY())) {
			for (IBaseButton b : toolButtonList) {
				if (b instanceof SpacerButton == false && b.isEnabled()) {
					if (b.getBounds().contains(e.getX(), e.getY())) {
						ToolbarActionEvent evt = new ToolbarActionEvent();
						evt.setButton(b);
						evt.setDoubleTap(doubleTap);
						if (b == addCenterNodeToolButton) {
							evt.setButtonType(ToolbarActionEvent.EDIT_ADD_CENTER_NODE);
						} else if (b == removeNodeToolButton) {
							evt.setButtonType(ToolbarActionEvent.EDIT_REMOVE_NODE);
						} else if (b == nodeCollapseIconToolButton) {
							// The event asks for the opposite of the shown state: a collapsed node
							// gets an uncollapse request.
							if (((NodeCollapseIconToolButton) b).isCollapsed()) {
								evt.setButtonType(ToolbarActionEvent.EDIT_MAKE_NODE_UNCOLLAPSED_IN_MAP);
							} else {
								evt.setButtonType(ToolbarActionEvent.EDIT_MAKE_NODE_COLLAPSED_IN_MAP);
							}
						} else if (b == undoToolButton) {
							evt.setButtonType(ToolbarActionEvent.EDIT_UNDO_IN_MAP);
						} else if (b == redoToolButton) {
							evt.setButtonType(ToolbarActionEvent.EDIT_REDO_IN_MAP);
						}
						for (ToolbarActionListener l : getToolBarActionListenerList()) {
							l.actionPerformed(evt);
						}
					}
				}
			}
			doDraw();
		} else {
			return false;
		}
		return true;
	}

}
