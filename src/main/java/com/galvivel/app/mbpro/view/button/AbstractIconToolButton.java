/*
 * Lazily builds the icon paint from the button width, the fill flag and the theme's foreground
 * color. Setting the fill flag or the theme discards the paint so the next request rebuilds it.
 */
package com.galvivel.app.mbpro.view.button;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;

public abstract class AbstractIconToolButton extends ToolButton {
  private IRoThemeConfig themeConfig;
  private Paint iconPaint;
  private boolean fill;


  protected final synchronized Paint getIconPaint() {
    if (iconPaint == null) {
      iconPaint = new Paint();
      iconPaint.setAntiAlias(true);
      // Stroke width is 7% of the width at build time, e.g. width 100 gives 7; a later width
      // change does not update it.
      iconPaint.setStrokeWidth(getWidth() * 0.07f);
      iconPaint.setColor(Color.BLACK);
      IRoThemeConfig tc = getThemeConfig();
      if (tc != null) {
        // If reading the theme color throws, the paint stays black.
        try {
          iconPaint.setColor(tc.getIconForegroundColor());
        } catch (Exception e) {
        }
      }

      if (isFill()) {
        iconPaint.setStyle(Style.FILL);
      } else {
        iconPaint.setStyle(Style.STROKE);
      }

    }
    return iconPaint;
  }

  protected abstract AbstractIcon getIcon();


  public final void setFill(boolean b) {
    this.fill = b;
    // Dropping the paint makes the next getIconPaint apply the new style.
    iconPaint = null;
  }

  public final boolean isFill() {
    return this.fill;
  }


  public final synchronized void setThemeConfig(IRoThemeConfig tc) {
    themeConfig = tc;
    iconPaint = null;
  }

  protected final IRoThemeConfig getThemeConfig() {
    return themeConfig;
  }

}
