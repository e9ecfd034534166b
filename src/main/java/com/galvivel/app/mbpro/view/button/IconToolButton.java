package com.galvivel.app.mbpro.view.button;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;

/**
 * Draws the icon only when visible, recoloring the shared icon paint on each draw: the theme's
 * foreground or disabled color when a theme is set, otherwise black or light gray.
 */
public abstract class IconToolButton extends AbstractIconToolButton {

  @Override
  public final synchronized void onMyDraw(Canvas c) {
    if (isVisible()) {
      Paint p = getIconPaint();
      final IRoThemeConfig tc = getThemeConfig();
      final boolean enabled = isEnabled();
      // The color is set on every draw because the paint is shared and the enabled state may have
      // changed since the last draw.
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

      final AbstractIcon myIcon = getIcon();
      myIcon.setBounds(getBounds());
      for (final Path it : myIcon.getPathList()) {
        c.drawPath(it, p);
      }
    }
  }

}
