/*
 * Base for edit toolbars that lay out a row of tool buttons along the bottom of the content
 * rectangle from an IWindowBorderManager, keep the buttons in step with the board view, and draw
 * them while visible. Subclasses supply the left and right button lists, the full button list and
 * tap handling. onSingleTapUp and onDoubleTap only forward to procTapEvent. setupListeners
 * connects command-service, model and view-size changes to updateToolbarState, recoloring,
 * redrawing and doLayout. Visibility is one flag that showToolbar and hideToolbar set and onMyDraw
 * reads.
 */
package com.galvivel.app.mbpro.toolbar;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.galvivel.app.mbpro.awt.ViewSizeChangeListener;
import com.galvivel.app.mbpro.cmd.CmdServiceChangeEvent;
import com.galvivel.app.mbpro.cmd.CmdServiceChangeListener;
import com.galvivel.app.mbpro.controller.IWindowBorderManager;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.event.BoardViewModelChangeListener;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.button.AbstractIconToolButton;
import com.galvivel.app.mbpro.view.button.IBaseButton;
import com.galvivel.app.mbpro.view.button.SpacerButton;
import com.galvivel.app.mbpro.view.button.ToolButton;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractEditToolbarController extends BaseToolbarController {

    private final IWindowBorderManager mWindowBorderManager;
    private boolean _toolBarVisible;
    private final List<ToolbarActionListener> mListenerList = new ArrayList<ToolbarActionListener>();

    protected abstract List<ToolButton> createToolButtonListOnTheLeft();

    protected abstract List<ToolButton> createToolButtonListOnTheRight();

    /**
     * Subclasses can override this to draw a different set than getToolButtonList; by default both
     * are the same list.
     */
    protected List<ToolButton> getToolButtonListWhenDraw() {
        return getToolButtonList();
    }

    protected final void doDraw() {
        getMainView().doDrawAsOptimized();
    }

    /**
     * Builds one theme config from the current page's theme name and gives it to every
     * AbstractIconToolButton in the list; other button types are skipped. With no page, nothing
     * changes.
     */
    protected final void changeIconToolButtonForegroundColor() {
        final Page page = getMainView().getPage();
        if (page != null) {
            final IRoThemeConfig themeConfig
                    = XThemeConfigFactory.createThemeConfig(page.getThemeName());
            for (ToolButton b : getToolButtonList()) {
                if (b instanceof AbstractIconToolButton) {
                    final AbstractIconToolButton tool = ((AbstractIconToolButton) b);
                    tool.setThemeConfig(themeConfig);
                }
            }
        }
    }

    /**
     * Enables and shows every button before recomputing state, so updateToolbarState starts from a
     * fully enabled toolbar.
     */
    protected void setupMenus() {
        for (ToolButton b : getToolButtonList()) {
            b.setEnabled(true);
            b.setVisible(true);
        }
        updateToolbarState();
    }

    public final boolean onSingleTapUp(MotionEvent e) {
        return procTapEvent(e, false);
    }

    public final boolean onDoubleTap(MotionEvent e) {
        return procTapEvent(e, true);
    }

    abstract protected boolean procTapEvent(MotionEvent e, boolean doubleTap);

    abstract protected List<ToolButton> getToolButtonList();

    AbstractEditToolbarController(BaseBoardView mainView, IWindowBorderManager windowBorderManager) {
        super(mainView);
        this.mWindowBorderManager = windowBorderManager;
    }

    /**
     * Subclasses must call this to get live updates. Model changes with a null page are ignored
     * entirely. Size changes only relayout and do not redraw.
     */
    protected final void setupListeners() {
        final BaseBoardView mainView = getMainView();
        mainView.getCmdService().addChangeListener(new CmdServiceChangeListener() {
            @Override
            public final void stateChanged(CmdServiceChangeEvent e) {
                updateToolbarState();
            }
        });
        mainView.addModelChangeListener(new BoardViewModelChangeListener() {
            @Override
            public final void modelChanged(Page page) {
                if (page != null) {
                    changeIconToolButtonForegroundColor();
                    updateToolbarState();
                    doDraw();
                }
            }
        });

        mainView.addViewSizeChangeListener(new ViewSizeChangeListener() {

            @Override
            public final void sizeChanged(final View view) {
                doLayout();
            }
        });
    }

    /**
     * Without a border manager there is no content rectangle, so layout is skipped and the
     * existing bounds stay.
     */
    @Override
    protected final void doLayout() {
        if (mWindowBorderManager != null) {
            doLayout(mWindowBorderManager.getContentRectF());
        }
    }

    /**
     * Lays out the row for the current side and stores the toolbar bounds through setBounds.
     * Button X and Y are treated as centers, which is why the bounds are offset by half an icon.
     */
    private void doLayout(final RectF contentRectF) {
        // A content area under 1 px wide or tall leaves the button positions and bounds as they
        // were.
        if (contentRectF.right - contentRectF.left < 1) {
            return;
        }
        if (contentRectF.bottom - contentRectF.top < 1) {
            return;
        }

        final float buttonDefaultSpaceWidth = this.getButtonDefaultSpaceWidth();
        final float spacerWidth = this.getSpacerWidth();
        final float iconWidth = this.getIconWidth();
        final float iconHeight = this.getIconHeight();

        if (!this.isPositionLeft()) {
            List<ToolButton> toolButtonList = createToolButtonListOnTheRight();

            int spacerButtonCnt = 0;
            for (IBaseButton b : toolButtonList) {
                if (b instanceof SpacerButton) {
                    spacerButtonCnt++;
                }
            }
            // The row needs one gap fewer than it has buttons.
            final float allButtonSpaces = buttonDefaultSpaceWidth * (toolButtonList.size() - 1);
            // Total row width; for example, with three icons 48 px wide and 10 px gaps, mx = 3*48
            // + 2*10 = 164.
            final float mx
                    = spacerButtonCnt * spacerWidth + (toolButtonList.size() - spacerButtonCnt) * iconWidth + allButtonSpaces;

            // Right-aligned row: with content right at 1000 and mx 164, left is 836, and the
            // buttons step rightwards with centers at 836, 894 and 952.
            final float left = contentRectF.right - mx;
            // The button centers sit padding plus half an icon above the content bottom; for
            // example, bottom 800, padding 8 and icon 48 give 768, so the bounds span 744 to 792
            // vertically.
            final float top = contentRectF.bottom - (this.getIconPadding() + this.getIconHeight() / 2f);
            float diffX = 0f;
            for (IBaseButton b : toolButtonList) {
                if (b instanceof SpacerButton) {
                    b.setX(left + diffX);
                    b.setY(top);
                    b.setWidth(spacerWidth);
                    b.setHeight(iconHeight);
                    diffX += spacerWidth;
                } else {
                    b.setX(left + diffX);
                    b.setY(top);
                    b.setWidth(iconWidth);
                    b.setHeight(iconHeight);
                    diffX += iconWidth;
                }
                // The gap is added after every button, including the last. In the example this
                // makes diffX 174, so mRight = 836 + 174 - 24 = 986.
                diffX += buttonDefaultSpaceWidth;
            }
            final float mLeft = left - iconWidth / 2f;
            final float mTop = top - iconHeight / 2f;
            final float mRight = left + diffX - iconWidth / 2f;
            final float mBottom = mTop + 1f * iconHeight;
            setBounds(new RectF(mLeft, mTop, mRight, mBottom));
        } else {
            List<ToolButton> toolButtonList = createToolButtonListOnTheLeft();

            int spacerButtonCnt = 0;
            for (IBaseButton b : toolButtonList) {
                if (b instanceof SpacerButton) {
                    spacerButtonCnt++;
                }
            }
            final float allButtonSpaces = buttonDefaultSpaceWidth * (toolButtonList.size() - 1);
            final float mx
                    = spacerButtonCnt * spacerWidth + (toolButtonList.size() - spacerButtonCnt) * iconWidth + allButtonSpaces;

            // Left-aligned row is placed in reverse: left starts at contentLeft + mx and the
            // buttons step leftwards, so the first listed button is rightmost. With content left 0
            // and the same three icons, the centers are 164, 106 and 48.
            final float left = contentRectF.left + mx;
            final float top = contentRectF.bottom - (this.getIconPadding() + this.getIconHeight() / 2f);
            float diffX = 0f;
            for (IBaseButton b : toolButtonList) {
                if (b instanceof SpacerButton) {
                    b.setX(left + diffX);
                    b.setY(top);
                    b.setWidth(spacerWidth);
                    b.setHeight(iconHeight);
                    diffX -= spacerWidth;
                } else {
                    b.setX(left + diffX);
                    b.setY(top);
                    b.setWidth(iconWidth);
                    b.setHeight(iconHeight);
                    diffX -= iconWidth;
                }
                diffX -= buttonDefaultSpaceWidth;
            }
            // The bounds start half an icon right of the content left edge.
            final float mLeft = contentRectF.left + iconWidth / 2f;
            final float mTop = top - iconHeight / 2f;
            // The right edge is half an icon past the first button's center; in the example it is
            // 188.
            final float mRight = left + iconWidth / 2f;
            final float mBottom = mTop + 1f * iconHeight;
            setBounds(new RectF(mLeft, mTop, mRight, mBottom));
        }
    }

    protected final void setToolBarVisible(boolean b) {
        this._toolBarVisible = b;
    }

    protected final boolean isToolBarVisible() {
        return this._toolBarVisible;
    }

    /**
     * Only clears the flag; the buttons stay as they were and no redraw is requested here.
     */
    public final void hideToolbar() {
        this._toolBarVisible = false;
    }

    /**
     * Recolors the icons before becoming visible, then refreshes button state.
     */
    public final void showToolbar() {
        this.changeIconToolButtonForegroundColor();
        this._toolBarVisible = true;
        this.updateToolbarState();
    }

    /**
     * Returns the live list that addActionListener appends to.
     */
    protected final List<ToolbarActionListener> getToolBarActionListenerList() {
        return this.mListenerList;
    }

    public final void addActionListener(ToolbarActionListener l) {
        mListenerList.add(l);
    }

    public final void onMyDraw(Canvas c) {
        if (this._toolBarVisible) {
            List<ToolButton> list = this.getToolButtonListWhenDraw();
            for (ToolButton b : list) {
                b.onMyDraw(c);
            }
        }
    }
}
