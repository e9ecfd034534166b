/*
 * Base for toolbar buttons whose icon is fixed at construction; the one-argument constructor draws
 * it unfilled, and the other passes its fill flag to setFill.
 */
package com.galvivel.app.mbpro.toolbar;

import com.galvivel.app.mbpro.view.button.IconToolButton;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;

abstract class XxxIconToolButton extends IconToolButton {

    private final AbstractIcon mIcon;

    XxxIconToolButton(final AbstractIcon icon) {
        this(icon, false);
    }

    XxxIconToolButton(final AbstractIcon icon, final boolean fill) {
        mIcon = icon;
        setFill(fill);
    }

    @Override
    public final AbstractIcon getIcon() {
        return (mIcon);
    }
}
