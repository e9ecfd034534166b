/*
 * Turns toolbar sizes from a DefaultToolbarConfig into pixels once, in the constructor, by
 * multiplying each by the board view's display density. Subclasses read the results through final
 * getters and get the board view through getMainView.
 */
package com.galvivel.app.mbpro.toolbar;

import com.galvivel.app.mbpro.config.DefaultToolbarConfig;
import com.galvivel.app.mbpro.config.IToolbarConfig;
import com.galvivel.app.mbpro.view.BaseBoardView;

abstract class AbstractBaseToolbarController {

    private BaseBoardView mMainView;
    private IToolbarConfig mToolbarConfig;
    private float mDensity;
    private float mIconPadding;
    private float mIconWidth;
    private float mSpacerWidth;

    protected final float getDensity() {
        return mDensity;
    }
    protected final float getIconPadding() {
        return this.mIconPadding;
    }
    protected final float getIconWidth() {
        return this.mIconWidth;
    }
    /**
     * Icons are square, so the height getter returns the stored icon width.
     */
    protected final float getIconHeight() {
        return this.mIconWidth;
    }
    protected final float getSpacerWidth() {
        return this.mSpacerWidth;
    }
    protected final float getButtonDefaultSpaceWidth() {
        // The gap between adjacent buttons is a third of the spacer width; for example, a 30 px
        // spacer gives a 10 px gap.
        return this.mSpacerWidth/3f;
    }
    protected final BaseBoardView getMainView() {
        return this.mMainView;
    }
    protected AbstractBaseToolbarController( final BaseBoardView mainView ) {
        this.mMainView = mainView;
        this.mToolbarConfig = new DefaultToolbarConfig();
        // Density scales every config value; for example, at density 2.0 a configured icon width
        // of 24 becomes 48 px.
        this.mDensity = mainView.getContext().getResources().getDisplayMetrics().density;
        this.mIconPadding = this.mToolbarConfig.getIconPadding()*this.mDensity;
        this.mIconWidth   = this.mToolbarConfig.getIconWidth()*this.mDensity;
        this.mSpacerWidth = this.mToolbarConfig.getIconSpacerWidth()*this.mDensity;
    }
}
