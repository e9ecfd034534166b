/*
 * Factory methods for the Paint objects used to draw the map: canvas background, strokes, dashed
 * group and cell-border outlines, handles and temporary selections. Each call returns a new Paint,
 * so a caller can change one without affecting others. The dashed variants start from
 * createDefaultStrokePaint and override parts of it.
 */
package com.galvivel.app.mbpro.utils;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

public class MPaintResForMap{
  
  public static float CONNECTION_LINE_WIDTH = BranchWidthUtils.CONNECTION_LINE_WIDTH;
  public static float STROKES_SELECTION_STROKE_WIDTH = 3f;// in pixel

  private static int GROUP_STROKE_COLOR = Color.argb(255, 200, 200, 200);
  private static int GROUP_STROKE_COLOR_SELECTED = Color.argb(255, 200, 100, 100);

  public static int CELL_BORDER_COLOR = Color.argb(224, 236, 242, 236);
  public static int CELL_BORDER_COLOR_SELECTED = Color.argb(255, 204, 212, 204);

  /**
   * Takes the value of CELL_BORDER_COLOR_SELECTED when the class loads; later assignments to that
   * public field do not change the handle or temporary-selection color.
   */
  private static int HANDLE_COLOR = CELL_BORDER_COLOR_SELECTED;

  public static int DEFAULT_STROKE_COLOR = Color.argb(0xff, 0x1f , 0x1f, 0x5b);
  private static int TMP_SELECTED_COLOR = CELL_BORDER_COLOR_SELECTED;

  public static Paint createCanvasBackgroundPaint(){
    Paint p = new Paint();
    p.setStyle(Paint.Style.FILL);
    p.setColor(Color.WHITE);
    return p;
  }
  
  public static float CELL_BORDER_STROKE_WIDTH = 16f;

  public static Paint createStrokePaintAsDashForG(boolean selected){
    Paint p = createDefaultStrokePaint();
    p.setStrokeWidth(3f);
    if(selected){
      p.setColor(GROUP_STROKE_COLOR_SELECTED);
    }else{
      p.setColor(GROUP_STROKE_COLOR);
    }
    // Dash pattern of 6 pixels drawn and 6 skipped, starting at phase 0.
    float array[] = {6f,6f};
    p.setPathEffect(new DashPathEffect(array,0));
    return p;
  }
  public static Paint createTmpNodeSwSelectedPaintAsFill(){
    Paint p = new Paint();
    p.setStyle(Paint.Style.FILL);
    p.setAntiAlias(true);
    p.setColor(TMP_SELECTED_COLOR);
    return p;
  }
  public static Paint createHandlePaintAsFill(){
    Paint p = new Paint();
    p.setStyle(Paint.Style.FILL);
    p.setAntiAlias(true);
    p.setColor(HANDLE_COLOR);
    return p;
  }
  /**
   * Sets no color, so the Paint keeps its default until the caller sets one.
   */
  public static Paint createTmpBranchPaint(){
    Paint p=new Paint();
    p.setStyle(Paint.Style.STROKE);
    p.setStrokeCap(Paint.Cap.ROUND);
    p.setStrokeWidth(CONNECTION_LINE_WIDTH);
    p.setAntiAlias(true);
    return p;
  }

  public static Paint createDefaultStrokePaint(){
    Paint p = new Paint();
    p.setStyle(Paint.Style.STROKE);
    p.setStrokeCap(Paint.Cap.ROUND);
    p.setColor(DEFAULT_STROKE_COLOR);
    p.setAntiAlias(true);
    p.setStrokeWidth(5);
    return p;
  }
  /**
   * Butt caps keep the 24-on, 24-off dashes square-ended; inherited round caps would extend each
   * dash into its gaps by half the 16-pixel width.
   */
  public static Paint createStrokePaintAsDashForCellBorder(){
    Paint p = createDefaultStrokePaint();
    p.setStrokeCap(Paint.Cap.BUTT);
    p.setColor(CELL_BORDER_COLOR);
    p.setStrokeWidth(CELL_BORDER_STROKE_WIDTH);
    float array[] = {24f,24f};
    p.setPathEffect(new DashPathEffect(array,0));
    return p;
  }

}
