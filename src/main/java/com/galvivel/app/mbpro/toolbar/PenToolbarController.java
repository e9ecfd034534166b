/*
 * Builds and runs the pen toolbar of the node editor: a select button, three pen buttons and an
 * eraser, laid out in a row along the top of the editor content area, anchored to its right or its
 * left edge. Board view taps enter through onSingleTapUp and onDoubleTap into procTapEvent, which
 * hit-tests the buttons and sends a ToolbarActionEvent to the registered listeners. The listener
 * added in the constructor selects the tapped button and, on a pen double tap, asks the board view
 * to open the pen config dialog. The mode is never stored: getMode reads it back from whichever
 * button is selected. Pen colors, stroke widths, icons and border colors are refreshed by updateUI
 * whenever the page model or the pen config model changes.
 */
package com.galvivel.app.mbpro.toolbar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.galvivel.app.mbpro.awt.ViewSizeChangeListener;
import com.galvivel.app.mbpro.config.CurrentSelectedPenConfig;
import com.galvivel.app.mbpro.config.DefaultPenStrokeWidthModel;
import com.galvivel.app.mbpro.config.IPenConfigModel;
import com.galvivel.app.mbpro.config.PenConfigModelChangeListener;
import com.galvivel.app.mbpro.config.PenStrokeWidthUtils;
import com.galvivel.app.mbpro.controller.IEditorWindowBorderManager;
import com.galvivel.app.mbpro.controller.IModeController;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.event.BoardViewActionEvent;
import com.galvivel.app.mbpro.event.BoardViewActionListener;
import com.galvivel.app.mbpro.event.BoardViewModelChangeListener;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.button.AbstractBaseButton;
import com.galvivel.app.mbpro.view.button.ButtonGroup;
import com.galvivel.app.mbpro.view.button.IBaseButton;
import com.galvivel.app.mbpro.view.button.ISelectableBaseButton;
import com.galvivel.app.mbpro.view.button.IconButton;
import com.galvivel.app.mbpro.view.button.SpacerButton;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;
import com.galvivel.app.mbpro.view.button.icon.PenBoldIcon;
import com.galvivel.app.mbpro.view.button.icon.PenLightIcon;
import com.galvivel.app.mbpro.view.button.icon.PenRegularIcon;

import java.util.ArrayList;
import java.util.List;

public class PenToolbarController extends BaseToolbarController implements
        IModeController {

    /**
     * Static, so every controller shares these three icon objects; setupIcon gives each pen button
     * one of them according to its stroke width.
     */
    private static AbstractIcon PEN_LIGHT_ICON = new PenLightIcon();
    private static AbstractIcon PEN_REGULAR_ICON = new PenRegularIcon();
    private static AbstractIcon PEN_BOLD_ICON = new PenBoldIcon();
    /**
     * Listeners called by procTapEvent and fireToolbarActionEvent in the order they were added;
     * the constructor adds the one that selects buttons.
     */
    private final List<ToolbarActionListener> mListenerList = new ArrayList<ToolbarActionListener>();
    private final IEditorWindowBorderManager mEditorWindowBorderManager;
    private final SelectButton mSelectButton;
    private final PenButton mPenButton0;
    private final PenButton mPenButton1;
    private final PenButton mPenButton2;
    private final EraserButton mEraserButton;

    /**
     * Fixed hit-test and draw order used by procTapEvent and onMyDraw; it always holds the select
     * button, which is skipped while disabled, and both spacers.
     */
    private final List<IconButton> mButtonList0;

    /**
     * Builds the request to open the pen config dialog, carrying the index of the double-tapped
     * pen button.
     */
    private final BoardViewActionEvent createMainViewActionEvent(
            int penColorButtonIndex) {

        final BoardViewActionEvent mainViewMessageEvent = new BoardViewActionEvent(
                BoardViewActionEvent.TYPE_SHOW_NODE_EDITOR_PEN_CONFIG_DIALOG_REQUEST_OCCURRED);
        mainViewMessageEvent.setPenColorButtonIndex(penColorButtonIndex);
        return (mainViewMessageEvent);

    }

    @Override
    public final boolean isEraserMode() {
        return (getMode() == MODE_ERASER);
    }

    /**
     * With select mode disabled, MODE_SELECT counts as pen mode; with it enabled it does not, so
     * isPenMode and isSelectMode never both return true for the same mode.
     */
    @Override
    public final boolean isPenMode() {
        final int mode = getMode();
        return ((mode == MODE_PEN_0) || (mode == MODE_PEN_1)
                || (mode == MODE_PEN_2) || (!isSelectModeEnabled() && (mode == MODE_SELECT)));
    }

    @Override
    public final boolean isSelectMode() {
        return (isSelectModeEnabled() && (getMode() == MODE_SELECT));
    }

    /**
     * False until setSelectModeEnabled(true), so the select button starts disabled and is left out
     * of the layout.
     */
    private boolean _selectModeEnabled;

    @Override
    public final boolean isSelectModeEnabled() {
        return (_selectModeEnabled);
    }

    /**
     * Enables or disables the select button and lays out the toolbar again.
     *
     * @param b true to enable select mode
     */
    @Override
    public final void setSelectModeEnabled(final boolean b) {
        _selectModeEnabled = b;
        if (b) {
            mSelectButton.setEnabled(true);
        } else {
            mSelectButton.setEnabled(false);
        }
        // Layout runs first because the row gains or loses the select button and its spacer; when
        // disabling, the mode is forced to pen 0 whatever it was, so the select button cannot stay
        // selected.
        doLayout();
        if (!b) {
            setMode(MODE_PEN_0);
        }

    }

    @Override
    public final void updateToolbarState() {
        // do nothing now.
    }

    /**
     * get current selected pen config (color and stroke width).
     * @return current selected pen config (color and stroke width).
     */
    public final CurrentSelectedPenConfig getCurrentSelectedPenConfig() {
        final CurrentSelectedPenConfig result = new CurrentSelectedPenConfig();
        final PenButton penButton = findSelectedPenButton();
        // In eraser or select mode no pen button is selected, and the config is returned with its
        // default values untouched.
        if (penButton != null) {
            result.setColor(penButton.getPenColor());
            result.setStrokeWidth(penButton.getPenStrokeWidth());
        }
        return (result);
    }

    private IPenConfigModel getPenConfigModel() {
        return (getMainView().getPenConfigModel());
    }

    public PenToolbarController(
            final BaseBoardView mainView,
            final IEditorWindowBorderManager editorWindowBorderManager) {

        super(mainView);
        mEditorWindowBorderManager = editorWindowBorderManager;
        // Registers this controller back with the border manager, whose content rectangle doLayout
        // reads.
        mEditorWindowBorderManager.setPenToolbarController(this);
        // Page changes here and pen config changes further down both lead to updateUI.
        mainView.addModelChangeListener(
                new BoardViewModelChangeListener() {
                    @Override
                    public final void modelChanged(final Page page) {
                        updateUI();
                    }
                });

        mSelectButton = new SelectButton();

        // set default pen color & stroke width
        final float sw = DefaultPenStrokeWidthModel.createDefaultPenStrokeWidth();
        IPenConfigModel pc = getPenConfigModel();
        // All three pens start with the same default width; the updateUI call at the end replaces
        // colors and widths from the model and the page.
        mPenButton0 = createColorButton(0, pc.getColor0(), sw);
        mPenButton1 = createColorButton(1, pc.getColor1(), sw);
        mPenButton2 = createColorButton(2, pc.getColor2(), sw);

        setupIcon(mPenButton0);
        setupIcon(mPenButton1);
        setupIcon(mPenButton2);

        mEraserButton = new EraserButton();

        // create button group
        final List<AbstractBaseButton> blist = new ArrayList<AbstractBaseButton>();
        blist.add(mSelectButton);
        blist.add(mPenButton0);
        blist.add(mPenButton1);
        blist.add(mPenButton2);
        blist.add(mEraserButton);
        new ButtonGroup(blist);

        // Pen 0 is the starting mode, since getMode derives the mode from the selection.
        mPenButton0.setSelected(true);

        mButtonList0 = new ArrayList<IconButton>();
        mButtonList0.add(mSelectButton);
        mButtonList0.add(new SpacerButton());
        mButtonList0.add(mPenButton0);
        mButtonList0.add(mPenButton1);
        mButtonList0.add(mPenButton2);
        mButtonList0.add(new SpacerButton());
        mButtonList0.add(mEraserButton);

        // The row is placed relative to the content rectangle, so it is laid out again on every
        // view size change.
        mainView.addViewSizeChangeListener(new ViewSizeChangeListener() {
            @Override
            public final void sizeChanged(final View view) {
                doLayout();
            }
        });

        addActionListener(new ToolbarActionListener() {
            @Override
            public final void actionPerformed(final ToolbarActionEvent evt) {
                // Selecting the named button is what changes the mode returned by getMode; single
                // taps and secondary clicks do only this.
                final ISelectableBaseButton but = (ISelectableBaseButton) evt
                        .getButton();
                but.setSelected(true);

                // Only a double tap on a pen forwards a dialog request to every board view action
                // listener; findPenButton returns null for select and eraser, so those are just
                // selected.
                if (evt.isDoubleTap()) {
                    final PenButton pb = findPenButton(evt);
                    if (pb != null) {
                        final BoardViewActionEvent myEvt = createMainViewActionEvent(pb
                                .getButtonIndex());
                        for (final BoardViewActionListener l : getMainView()
                                .getActionListenerList()) {
                            l.actionPerformed(myEvt);
                        }
                    }
                }
            }
        });

        // update state
        getPenConfigModel().addChangeListener(
                new PenConfigModelChangeListener() {
                    @Override
                    public final void valueChanged() {
                        updateUI();
                    }
                });

        // set default enabled state of the buttons
        mSelectButton.setEnabled(isSelectModeEnabled());
        mPenButton0.setEnabled(true);
        mPenButton1.setEnabled(true);
        mPenButton2.setEnabled(true);
        mEraserButton.setEnabled(true);

        // Syncs colors, widths and icons from the model; hideToolbar then makes procTapEvent
        // ignore taps until showToolbar is called.
        updateUI();
        hideToolbar();
    }

    /**
     * Sets up the pen button for the given index; the stroke width set here is what setupIcon
     * reads to pick the icon.
     */
    private static PenButton createColorButton(final int buttonIndex,
                                               final int penColor, final float psw) {
        final PenButton b = PenButton.getInstance(buttonIndex);
        b.setPenColor(penColor);
        b.setPenStrokeWidth(psw);
        return (b);
    }

    /**
     * The bounds math treats each button's x and y as its centre, with bounds reaching half an
     * icon past the outer centres. Right-edge example: icon width 48, spacer 16, select enabled
     * gives 5 icons and 2 spacers, so mx = 272; with content right 1000, left = 728, the eraser
     * centre is 952 and the bounds run 704 to 976.
     */
    @Override
    protected final void doLayout() {

        final RectF contentRectF = mEditorWindowBorderManager.getContentRectF();

        // Both branches give the same left-to-right order (select, pens 0 to 2, eraser); this one
        // anchors the row to the content's right edge, and the else branch anchors it to the left
        // edge by placing buttons backwards from the eraser.
        if (!isPositionLeft()) {

            // Rebuilt on each call so the select button and its spacer are placed only while
            // select mode is enabled; mButtonList0 is not changed.
            final List<IconButton> toolButtonList2 = new ArrayList<IconButton>();
            if (isSelectModeEnabled()) {
                toolButtonList2.add(mSelectButton);
                toolButtonList2.add(new SpacerButton());
            }
            toolButtonList2.add(mPenButton0);
            toolButtonList2.add(mPenButton1);
            toolButtonList2.add(mPenButton2);
            toolButtonList2.add(new SpacerButton());
            toolButtonList2.add(mEraserButton);

            // Total row width: one icon width per button plus one spacer width per spacer.
            float mx = 0;

            for (IconButton b : toolButtonList2) {
                if (b instanceof SpacerButton) {
                    mx += getSpacerWidth();
                } else {
                    mx += getIconWidth();
                }
            }

            float left = contentRectF.right - mx;
            final float top = contentRectF.top + getIconPadding()
                    + (getIconHeight() / 2.0f);
            float diffX = 0;
            for (IconButton b : toolButtonList2) {
                if (b instanceof SpacerButton) {
                    b.setX(left + diffX);
                    b.setY(top);
                    b.setWidth(getSpacerWidth());
                    b.setHeight(getIconHeight());
                    diffX += getSpacerWidth();
                } else {
                    b.setX(left + diffX);
                    b.setY(top);
                    b.setWidth(getIconWidth());
                    b.setHeight(getIconHeight());
                    diffX += getIconWidth();
                }
            }
            float mLeft = left - getIconWidth() * 0.5f;
            float mTop = top - getIconHeight() * 0.5f;
            float mRight = left + diffX - getIconWidth() * 0.5f;
            float mBottom = mTop + getIconHeight();
            setBounds(new RectF(mLeft, mTop, mRight, mBottom));
        } else {

            final List<IconButton> toolButtonList2 = new ArrayList<IconButton>();

            toolButtonList2.add(mEraserButton); // 3
            toolButtonList2.add(new SpacerButton());

            toolButtonList2.add(mPenButton2); // 2
            toolButtonList2.add(mPenButton1); // 1
            toolButtonList2.add(mPenButton0); // 0

            if (isSelectModeEnabled()) {
                toolButtonList2.add(new SpacerButton());
                toolButtonList2.add(mSelectButton);
            }

            float mx = 0;

            for (IconButton b : toolButtonList2) {
                if (b instanceof SpacerButton) {
                    mx += getSpacerWidth();
                } else {
                    mx += getIconWidth();
                }
            }

            // Left-edge example with content left 0, icon 48, spacer 16 and select disabled: mx =
            // 208, so the eraser centre is 208, the spacer 160, and pens 2, 1, 0 land at 144, 96
            // and 48.
            float right = contentRectF.left + mx;
            final float top = contentRectF.top + getIconPadding()
                    + (getIconHeight() / 2.0f);
            float diffX = 0;
            for (IconButton b : toolButtonList2) {
                if (b instanceof SpacerButton) {
                    b.setX(right + diffX);
                    b.setY(top);
                    b.setWidth(getSpacerWidth());
                    b.setHeight(getIconHeight());
                    // diffX goes negative here, so each later list entry sits further left.
                    diffX -= getSpacerWidth();
                } else {
                    b.setX(right + diffX);
                    b.setY(top);
                    b.setWidth(getIconWidth());
                    b.setHeight(getIconHeight());
                    diffX -= getIconWidth();
                }
            }

            // The bounds span from half an icon right of the content left edge to half an icon
            // past the eraser centre, e.g. 24..232.
            float mLeft = contentRectF.left + getIconWidth() * 0.5f;
            float mTop = top - getIconHeight() * 0.5f;
            float mRight = right + getIconWidth() * 0.5f;
            float mBottom = mTop + getIconHeight() * 1.0f;
            setBounds(new RectF(mLeft, mTop, mRight, mBottom));
        }
    }

    /**
     * Refreshes the buttons in two passes: first each pen's color and stroke width come from the
     * pen config model and setupIcon picks its icon, then the page overrides the three pen colors
     * and sets the icon and border color of all five buttons. The icon depends only on the width,
     * so the later color override does not change it. Ends with a redraw request.
     */
    private void updateUI() {

        // change pen stroke width icons
        final PenButton penButtons[] = { mPenButton0, mPenButton1, mPenButton2 };
        for (final PenButton penButton : penButtons) {
            final int buttonIndex = penButton.getButtonIndex();

            if (buttonIndex == 0) {
                mPenButton0.setPenColor(getPenConfigModel().getColor0());
                mPenButton0.setPenStrokeWidth(getPenConfigModel().getStrokeWidth0());
            } else if (buttonIndex == 1) {
                mPenButton1.setPenColor(getPenConfigModel().getColor1());
                mPenButton1.setPenStrokeWidth(getPenConfigModel().getStrokeWidth1());
            } else if (buttonIndex == 2) {
                mPenButton2.setPenColor(getPenConfigModel().getColor2());
                mPenButton2.setPenStrokeWidth(getPenConfigModel().getStrokeWidth2());
            }
            setupIcon(penButton);
        }

        final Page page = getPenConfigModel().getPage();
        if (page == null) {

            // Alpha 0 makes pen, icon and border colors fully transparent while no page is loaded.
            final int c = Color.argb(0, 0, 0, 0);

            mPenButton0.setPenColor(c);
            mPenButton1.setPenColor(c);
            mPenButton2.setPenColor(c);

            final MyBorderButton buttons[] = { mSelectButton,
                    mPenButton0, mPenButton1, mPenButton2, mEraserButton };
            for (final MyBorderButton button : buttons) {
                button.getIconPaint().setColor(c);
                button.setBorderColor(c);
            }

        } else {

            // update pen button color
            mPenButton0.setPenColor(page.getPen0Color());
            mPenButton1.setPenColor(page.getPen1Color());
            mPenButton2.setPenColor(page.getPen2Color());

            // update button border line color
            final IRoThemeConfig themeConfig = XThemeConfigFactory
                    .createThemeConfig(page.getThemeName());

            final MyBorderButton buttons[] = { mSelectButton,
                    mPenButton0, mPenButton1, mPenButton2, mEraserButton };
            for (final MyBorderButton button : buttons) {
                button.getIconPaint().setColor(themeConfig.getHandleColor());
                button.setBorderColor(themeConfig.getHandleColor());
            }

        }

        doDraw();
    }

    /**
     * Entry points for board view taps; they return true only when a toolbar button took the tap.
     */
    public final boolean onSingleTapUp(final MotionEvent e) {
        return (procTapEvent(e, false));
    }

    public final boolean onDoubleTap(final MotionEvent e) {
        return (procTapEvent(e, true));
    }

    /**
     * Maps the pen's stroke width back to a model value and splits the range into three equal
     * bands: with a max of 8, step = 3, so values from 0 to under 3 get the light icon, 3 to under
     * 6 regular, and anything else bold, including negative values.
     */
    private void setupIcon(final PenButton penButton) {
        // change button icon if need
        final IPenConfigModel configModel = getPenConfigModel();
        final PenStrokeWidthUtils strokeWidthUtils = configModel
                .getPenStrokeWidthModel().getPenStrokeWidthUtils();
        final float value = strokeWidthUtils.findValueFromStrokeWidth(penButton
                .getPenStrokeWidth());
        final float step = ((configModel.getPenStrokeWidthModel().getMaxValue() + 1) / 3.0f);

        if ((0 <= value) && (value < step)) {
            penButton.setIcon(PEN_LIGHT_ICON);
        } else if ((step <= value) && (value < (2 * step))) {
            penButton.setIcon(PEN_REGULAR_ICON);
        } else {
            penButton.setIcon(PEN_BOLD_ICON);
        }
    }

    /**
     * Checks the pens in order and returns the first selected one, or null in eraser or select
     * mode.
     */
    private PenButton findSelectedPenButton() {
        PenButton result = null;

        if (mPenButton0.isSelected()) {
            result = mPenButton0;
        } else if (mPenButton1.isSelected()) {
            result = mPenButton1;
        } else if (mPenButton2.isSelected()) {
            result = mPenButton2;
        }
        return (result);
    }

    /**
     * Returns null for select, eraser and any other type, which the double-tap handler uses to
     * skip the dialog request.
     */
    private PenButton findPenButton(final ToolbarActionEvent e) {
        PenButton result = null;
        final int buttonType = e.getButtonType();
        if (buttonType == ToolbarActionEvent.PEN_0) {
            result = mPenButton0;
        } else if (buttonType == ToolbarActionEvent.PEN_1) {
            result = mPenButton1;
        } else if (buttonType == ToolbarActionEvent.PEN_2) {
            result = mPenButton2;
        }
        return (result);
    }

    /**
     * Read only by procTapEvent, which ignores every tap while it is false.
     */
    private boolean _toolBarVisible;

    public final void hideToolbar() {
        _toolBarVisible = false;
    }

    public final void showToolbar() {
        _toolBarVisible = true;
        updateToolbarState();
    }

    /**
     * @return 0..2 for the pens, 3 for the eraser, 4 for the select button, 9 if none of them is
     * selected.
     */
    @Override
    public final int getMode() {
        // Select and eraser are checked before the pens, so if several buttons were selected at
        // once the first in this order decides.
        int mode = MODE_UNKNOWN;
        if (mSelectButton.isSelected()) {
            mode = MODE_SELECT;
        } else if (mEraserButton.isSelected()) {
            mode = MODE_ERASER;
        } else if (mPenButton0.isSelected()) {
            mode = MODE_PEN_0;
        } else if (mPenButton1.isSelected()) {
            mode = MODE_PEN_1;
        } else if (mPenButton2.isSelected()) {
            mode = MODE_PEN_2;
        }
        return (mode);
    }

    /**
     * Clears all five selections and then selects exactly one; any unknown mode, and MODE_SELECT
     * while select mode is disabled, falls back to pen 0. Unlike the tap path, it sends no event
     * and requests no redraw.
     */
    @Override
    public final void setMode(final int mode) {
        final List<IconButton> list = new ArrayList<IconButton>();
        list.add(mSelectButton);
        list.add(mEraserButton);
        list.add(mPenButton0);
        list.add(mPenButton1);
        list.add(mPenButton2);
        for (final IconButton button : list) {
            button.setSelected(false);
        }

        if (isSelectModeEnabled()) {
            if (mode == MODE_SELECT) {
                mSelectButton.setSelected(true);
            } else if (mode == MODE_ERASER) {
                mEraserButton.setSelected(true);
            } else if (mode == MODE_PEN_0) {
                mPenButton0.setSelected(true);
            } else if (mode == MODE_PEN_1) {
                mPenButton1.setSelected(true);
            } else if (mode == MODE_PEN_2) {
                mPenButton2.setSelected(true);
            } else {
                mPenButton0.setSelected(true);
            }
        } else {
            if (mode == MODE_ERASER) {
                mEraserButton.setSelected(true);
            } else if (mode == MODE_PEN_0) {
                mPenButton0.setSelected(true);
            } else if (mode == MODE_PEN_1) {
                mPenButton1.setSelected(true);
            } else if (mode == MODE_PEN_2) {
                mPenButton2.setSelected(true);
            } else {
                mPenButton0.setSelected(true);
            }
        }
    }

    /**
     * Sends an event for a button with no hit test and no visibility or mode check, always as a
     * single tap, then redraws.
     */
    private void fireToolbarActionEvent(final IBaseButton b, final int buttonType) {
        final ToolbarActionEvent evt = new ToolbarActionEvent();
        evt.setButton(b);
        evt.setDoubleTap(false);
        evt.setButtonType(buttonType);
        for (final ToolbarActionListener l : mListenerList) {
            l.actionPerformed(evt);
        }
        doDraw();
    }

    /**
     * Cycles pen 0 to pen 1 to pen 2 to eraser and back to pen 0; in select or unknown mode
     * nothing happens. The mode changes because the listener selects the named button.
     */
    public final void onButtonSecondaryClicked(final MotionEvent event) {
        final int mode = getMode();
        if (mode == MODE_PEN_0) {
            // select PEN1
            fireToolbarActionEvent(mPenButton1, ToolbarActionEvent.PEN_1);
        } else if (mode == MODE_PEN_1) {
            // select PEN2
            fireToolbarActionEvent(mPenButton2, ToolbarActionEvent.PEN_2);
        } else if (mode == MODE_PEN_2) {
            // select ERASER
            fireToolbarActionEvent(mEraserButton, ToolbarActionEvent.ERASER);
        } else if (mode == MODE_ERASER) {
            // select PEN0
            fireToolbarActionEvent(mPenButton0, ToolbarActionEvent.PEN_0);
        }
    }

    /**
     * Taps count only in node editor mode with the toolbar shown. The point must lie inside the
     * whole toolbar bounds and then inside an enabled button's bounds; mButtonList0 order decides,
     * and only the first hit is dispatched and redrawn.
     */
    private boolean procTapEvent(final MotionEvent e, final boolean doubleTap) {
        if (getMainView().isNodeEditorMode()) {
            if (_toolBarVisible) {
            } else {
                return (false);
            }
        } else {
            return (false);
        }

        boolean result = false;
        if (getBounds().contains(e.getX(), e.getY())) {
            EVENT_LOOP: for (final IconButton b : mButtonList0) {
                if (b instanceof SpacerButton) {
                    continue EVENT_LOOP;
                }

                if (b.isEnabled() && b.getBounds().contains(e.getX(), e.getY())) {

                    final ToolbarActionEvent evt = new ToolbarActionEvent();
                    evt.setButton(b);
                    evt.setDoubleTap(doubleTap);

                    // The select type is set only while select mode is enabled; the eraser is
                    // matched by its class rather than by the field.
                    if (isSelectModeEnabled() && (b == mSelectButton)) {
                        evt.setButtonType(ToolbarActionEvent.SELECT);
                    } else if (b == mPenButton0) {
                        evt.setButtonType(ToolbarActionEvent.PEN_0);
                    } else if (b == mPenButton1) {
                        evt.setButtonType(ToolbarActionEvent.PEN_1);
                    } else if (b == mPenButton2) {
                        evt.setButtonType(ToolbarActionEvent.PEN_2);
                    } else if (b instanceof EraserButton) {
                        evt.setButtonType(ToolbarActionEvent.ERASER);
                    }

                    for (final ToolbarActionListener l : mListenerList) {
                        l.actionPerformed(evt);
                    }

                    doDraw();
                    result = true;
                    break EVENT_LOOP;
                }
            }
        }
        return (result);
    }

    private void doDraw() {
        getMainView().doDrawAsOptimized();
    }

    private void addActionListener(final ToolbarActionListener l) {
        mListenerList.add(l);
    }

    /**
     * Draws in mButtonList0 order, skipping disabled buttons, so the select button is not drawn
     * while select mode is off; positions come from the last doLayout.
     */
    public final void onMyDraw(final Canvas canvas) {
        for (final IconButton b : mButtonList0) {
            if (b.isEnabled()) {
                b.onMyDraw(canvas);
            }
        }
    }
}
