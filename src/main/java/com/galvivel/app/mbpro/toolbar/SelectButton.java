/*
 * Select-mode toolbar button that creates its SelectIcon on the first getIcon call and resets its
 * padding at that moment.
 */
package com.galvivel.app.mbpro.toolbar;

import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;
import com.galvivel.app.mbpro.view.button.icon.SelectIcon;

class SelectButton extends MyBorderButton {

    private SelectIcon _icon;

    @Override
    public final AbstractIcon getIcon() {
        if (_icon == null) {
            _icon = new SelectIcon();
            resetPadding();
        }
        return (_icon);
    }
}
