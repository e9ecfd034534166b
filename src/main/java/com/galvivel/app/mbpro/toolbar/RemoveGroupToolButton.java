/*
 * Toolbar button drawing a new RemoveIcon, unfilled via the one-argument base constructor.
 */
package com.galvivel.app.mbpro.toolbar;

import com.galvivel.app.mbpro.view.button.icon.RemoveIcon;

class RemoveGroupToolButton extends XxxIconToolButton {
    RemoveGroupToolButton(){
        super(new RemoveIcon());
    }
}
