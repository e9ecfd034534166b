/*
 * A bordered button whose EraserIcon is created on the first getIcon call. Only that first call
 * also runs resetPadding on the superclass.
 */
package com.galvivel.app.mbpro.toolbar;

import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;
import com.galvivel.app.mbpro.view.button.icon.EraserIcon;

class EraserButton extends MyBorderButton {

    private EraserIcon _icon;

    @Override
    public final AbstractIcon getIcon() {
        if (_icon == null) {
            _icon = new EraserIcon();
            super.resetPadding();
        }
        return _icon;
    }
}
