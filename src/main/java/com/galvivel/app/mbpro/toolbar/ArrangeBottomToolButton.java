/*
 * A toolbar button built from an ArrangeBottomIcon with true passed to XxxIconToolButton.
 */
package com.galvivel.app.mbpro.toolbar;

import com.galvivel.app.mbpro.view.button.icon.ArrangeBottomIcon;

class ArrangeBottomToolButton extends XxxIconToolButton {

    ArrangeBottomToolButton() {
        super(new ArrangeBottomIcon(), true);
    }
}
