package com.galvivel.app.mbpro.view.button;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;
import com.galvivel.app.mbpro.view.button.icon.CollapseMinusIcon;
import com.galvivel.app.mbpro.view.button.icon.CollapsePlusIcon;

/**
 * Button that draws a plus icon while collapsed and a minus icon while expanded, using the same
 * color rules as IconToolButton. The collapsed flag only chooses which icon is drawn, and each
 * icon is created once on first use.
 */
public class NodeCollapseIconToolButton extends AbstractIconToolButton {

  private AbstractIcon collapsePlusIcon;
  private AbstractIcon collapseMinusIcon;
  private boolean collapsed;

  public final void setCollapsed(boolean b) {
    this.collapsed = b;
  }

  public final boolean isCollapsed() {
    return collapsed;
  }

  /**
   * Returns the minus icon, which is the one drawn while the node is not collapsed.
   */
  private AbstractIcon getMakeNodeCollapsedIcon() {
    if (collapseMinusIcon == null) {
      collapseMinusIcon = new CollapseMinusIcon();
    }
    return collapseMinusIcon;
  }

  /**
   * Always returns the plus icon, whatever the collapsed state, so callers of getIcon do not get
   * the icon currently shown.
   */
  @Override
  public final AbstractIcon getIcon() {
    if (collapsePlusIcon == null) {
      collapsePlusIcon = new CollapsePlusIcon();
    }
    return collapsePlusIcon;
  }


  @Override
  public final synchronized void onMyDraw(Canvas c) {
    if (isVisible()) {
      Paint p = getIconPaint();
      final IRoThemeConfig tc = getThemeConfig();
      final boolean enabled = isEnabled();
      if (tc != null) {
        if (enabled) {
          p.setColor(tc.getIconForegroundColor());
        } else {
          p.setColor(tc.getIconForegroundDisabledColor());
        }
      } else {
        if (enabled) {
          p.setColor(Color.BLACK);
        } else {
          p.setColor(Color.LTGRAY);
        }
      }

      // Collapsed shows plus and expanded shows minus; both branches fit the icon to the current
      // bounds before drawing its paths.
      if (isCollapsed()) {
        final AbstractIcon myIcon = getIcon();
        myIcon.setBounds(getBounds());
        for (final Path it : myIcon.getPathList()) {
          c.drawPath(it, p);
        }
      } else {
        final AbstractIcon myIcon = getMakeNodeCollapsedIcon();
        myIcon.setBounds(getBounds());
        for (final Path it : myIcon.getPathList()) {
          c.drawPath(it, p);
        }
      }
    }
  }

}
