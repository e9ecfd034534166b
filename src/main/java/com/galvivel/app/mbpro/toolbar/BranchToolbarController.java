/*
 * A row of six color buttons that shows the current page's branch colors and lets a tap pick one
 * for the selected branch. Model changes copy the page colors and theme border color into the
 * buttons and lay the row out again. updateToolbarState enables the buttons only while a branch is
 * selected and marks the button matching that branch's color. In map mode, while the toolbar is
 * visible, a tap on an enabled button sends a BRANCH_COLOR event to each registered listener in
 * order. The first listener is the constructor's own, which marks the tapped button as selected.
 */
package com.galvivel.app.mbpro.toolbar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.galvivel.app.mbpro.controller.MapViewController;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.event.BoardViewModelChangeListener;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.button.AbstractBaseButton;
import com.galvivel.app.mbpro.view.button.ButtonGroup;
import com.galvivel.app.mbpro.view.button.ColorButton;
import com.galvivel.app.mbpro.view.button.ISelectableBaseButton;
import com.galvivel.app.mbpro.view.button.SpacerButton;

import java.util.ArrayList;
import java.util.List;

public class BranchToolbarController extends BaseToolbarController {

    private final List<ColorButton> mColorButtonList;
    private boolean _toolBarVisible;
    private final List<ToolbarActionListener> mListenerList = new ArrayList<ToolbarActionListener>();
    /**
     * Number of color buttons created, and the maximum number of page colors copied in.
     */
    private static int BUTTON_COUNT = 6;

    public BranchToolbarController(BaseBoardView mainView) {
        super(mainView);

        // Copies at most BUTTON_COUNT page colors; for example, a page with 4 colors recolors
        // buttons 0 to 3, and buttons 4 and 5 keep their earlier color. All buttons are then
        // disabled until updateToolbarState enables them.
        mainView.addModelChangeListener(new BoardViewModelChangeListener() {
            @Override
            public final void modelChanged(Page page) {
                if (page != null) {
                    final int len = Math.min(page.getBranchColorList().size(), BUTTON_COUNT);
                    for (int i = 0; i < len; i++) {
                        mColorButtonList.get(i).setColor(page.getBranchColorList().get(i));
                    }
                    final IRoThemeConfig themeConfig
                            = XThemeConfigFactory.createThemeConfig(page.getThemeName());
                    for (ColorButton b : mColorButtonList) {
                        b.setEnabled(false);
                        b.setBorderColor(themeConfig.getHandleColor());
                    }
                    getMainView().doDrawAsOptimized();
                }

            }
        });

        this.mColorButtonList = new ArrayList<ColorButton>();
        for (int i = 0; i < BUTTON_COUNT; i++) {
            ColorButton cb = new ColorButton();
            // Starts each button as white at alpha 32 out of 255 until a page supplies real
            // colors.
            cb.setColor(Color.argb(32, 255, 255, 255));
            mColorButtonList.add(cb);
        }
        final List<AbstractBaseButton> tmpList = new ArrayList<AbstractBaseButton>();
        for (ColorButton b : mColorButtonList) {
            tmpList.add(b);
        }
        // Puts all six buttons in one ButtonGroup; the group object itself is not stored here.
        // Button 0 starts selected.
        new ButtonGroup(tmpList);
        mColorButtonList.get(0).setSelected(true);

        // Relayouts on every model change, including a null page.
        mainView.addModelChangeListener(new BoardViewModelChangeListener() {
            @Override
            public final void modelChanged(final Page page) {
                doLayout();
            }
        });
        addActionListener(new ToolbarActionListener() {
            @Override
            public final void actionPerformed(ToolbarActionEvent evt) {
                ((ISelectableBaseButton) evt.getButton()).setSelected(true);
            }
        });
        for (ColorButton b : mColorButtonList) {
            b.setEnabled(false);
        }
        // Only sets the visibility flag; the buttons stay disabled from the loop above.
        showToolbar();
    }

    /**
     * Unlike the edit toolbars, this row has no gaps between buttons and is placed against the top
     * edge of the whole view.
     */
    @Override
    protected final void doLayout() {
        final float spacerWidth = this.getSpacerWidth();
        final float iconWidth = this.getIconWidth();
        final float iconHeight = this.getIconHeight();

        if (!this.isPositionLeft()) {
            float mx = 0f;
            for (AbstractBaseButton b : mColorButtonList) {
                if (b instanceof SpacerButton) {
                    mx += spacerWidth;
                } else {
                    mx += iconWidth;
                }
            }

            // Right-aligned against the view width; for example, six 48 px buttons give mx 288, so
            // in a 1080 px view the centers run from 792 to 1032 and the bounds from 768 to 1056.
            final float left = getMainView().getWidth() - mx;
            final float yA = this.getIconPadding() + this.getIconHeight() / 2f;
            float diffX = 0f;
            for (AbstractBaseButton b : mColorButtonList) {
                if (b instanceof SpacerButton) {
                    b.setX(left + diffX);
                    b.setY(yA);
                    b.setWidth(spacerWidth);
                    b.setHeight(iconHeight);
                    diffX += spacerWidth;
                } else {
                    b.setX(left + diffX);
                    b.setY(yA);
                    b.setWidth(iconWidth);
                    b.setHeight(iconHeight);
                    diffX += iconWidth;
                }
            }
            final float mLeft = left - iconWidth / 2f;
            final float mTop = yA - iconHeight / 2f;
            final float mRight = left + diffX - iconWidth / 2f;
            final float mBottom = mTop + 1f * iconHeight;
            setBounds(new RectF(mLeft, mTop, mRight, mBottom));
        } else {
            // The left-side row starts one icon width in, so the first center is at 48 and the
            // bounds span 24 to 312 in the example above.
            final float left = iconWidth;
            final float yA = this.getIconPadding() + this.getIconHeight() / 2f;
            float diffX = 0f;
            for (AbstractBaseButton b : mColorButtonList) {
                if (b instanceof SpacerButton) {
                    b.setX(left + diffX);
                    b.setY(yA);
                    b.setWidth(spacerWidth);
                    b.setHeight(iconHeight);
                    diffX += spacerWidth;
                } else {
                    b.setX(left + diffX);
                    b.setY(yA);
                    b.setWidth(iconWidth);
                    b.setHeight(iconHeight);
                    diffX += iconWidth;
                }
            }
            final float mLeft = left - iconWidth / 2f;
            final float mTop = yA - iconHeight / 2f;
            final float mRight = left + diffX - iconWidth / 2f;
            final float mBottom = mTop + 1f * iconHeight;
            setBounds(new RectF(mLeft, mTop, mRight, mBottom));
        }

    }

    public final boolean onSingleTapUp(MotionEvent e) {
        return procTapEvent(e, false);
    }

    public final boolean onDoubleTap(MotionEvent e) {
        return procTapEvent(e, true);
    }

    @Override
    public final void updateToolbarState() {
        final MapViewController m = getMainView().getMapViewController();

        // The buttons are enabled only while some branch is selected.
        final boolean enabled = m.isAnyBranchSelected();
        for (ColorButton b : mColorButtonList) {
            b.setEnabled(enabled);
        }

        // Selects the first button whose color equals the selected branch's color. If no button
        // matches, or no color is available, the current selection is left unchanged.
        final Integer color = m.getSelectedBranchColor();
        if (color != null) {
            boolean found = false;
            for (ColorButton b : mColorButtonList) {
                if (!found && b.getColor() == color) {
                    found = true;
                    b.setSelected(true);
                }
            }
        }

        getMainView().doDrawAsOptimized();
    }

    /**
     * Unlike showToolbar, this also disables every button.
     */
    public final void hideToolbar() {
        for (ColorButton b : mColorButtonList) {
            b.setEnabled(false);
        }
        this._toolBarVisible = false;
    }

    public final void showToolbar() {
        this._toolBarVisible = true;
    }

    /**
     * Ignored outside map mode or while hidden. A tap anywhere inside the toolbar bounds is
     * consumed and triggers a redraw, even if it misses every button. Disabled buttons never fire.
     */
    private boolean procTapEvent(MotionEvent e, boolean doubleTap) {
        boolean result = false;
        if (!getMainView().isMapMode() || !_toolBarVisible) {
            return false;
        }
        if (getBounds().contains(e.getX(), e.getY())) {
            for (AbstractBaseButton b : mColorButtonList) {
                if (b instanceof SpacerButton
                        || !b.isEnabled()) {
                    continue;
                }
                if (b.getBounds().contains(e.getX(), e.getY())) {
                    final ToolbarActionEvent evt = new ToolbarActionEvent();
                    evt.setButton(b);
                    evt.setDoubleTap(doubleTap);
                    evt.setButtonType(ToolbarActionEvent.BRANCH_COLOR);
                    for (ToolbarActionListener l : mListenerList) {
                        l.actionPerformed(evt);
                    }
                }
            }
            doDraw();
            result = true;
        }
        return result;
    }

    private void doDraw() {
        getMainView().doDrawAsOptimized();
    }

    public final void addActionListener(ToolbarActionListener l) {
        mListenerList.add(l);
    }

    /**
     * Draws nothing while hidden.
     */
    public final void onMyDraw(Canvas c) {
        if (_toolBarVisible) {
            for (ColorButton b : mColorButtonList) {
                b.onMyDraw(c);
            }
        }
    }
}
