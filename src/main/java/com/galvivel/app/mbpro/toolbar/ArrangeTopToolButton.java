/*
 * A toolbar button built from an ArrangeTopIcon with true passed to XxxIconToolButton.
 */
package com.galvivel.app.mbpro.toolbar;

import com.galvivel.app.mbpro.view.button.icon.ArrangeTopIcon;

class ArrangeTopToolButton extends XxxIconToolButton {

    ArrangeTopToolButton() {
        super(new ArrangeTopIcon(), true);
    }
}
