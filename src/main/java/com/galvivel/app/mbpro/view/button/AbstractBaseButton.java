/*
 * Keeps a selected flag and tells each registered listener whenever the button becomes selected;
 * deselecting only clears the flag.
 */
package com.galvivel.app.mbpro.view.button;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBaseButton extends ToolButton implements ISelectableBaseButton {

  private final List<ButtonChangeListener> mChangeListenerList = new ArrayList<ButtonChangeListener>();
  
  private boolean _selected;

  @Override
  public final boolean isSelected() {
    return _selected;
  }

  @Override
  public final void setSelected(boolean selected) {
    _selected = selected;
    // Notifying only on true means a listener that deselects other buttons triggers no further
    // callbacks.
    if( selected ) {
      for( final ButtonChangeListener l: mChangeListenerList ) {
        l.buttonSelected(this);
      }
    }
  }
  
  public final void addChangeListener( ButtonChangeListener l ) {
    mChangeListenerList.add(l);
  }
}
