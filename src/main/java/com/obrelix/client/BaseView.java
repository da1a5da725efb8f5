/*
 * Base for a view that lays out Field objects on a grid of COLUMNS by ROWS cells, while subclasses
 * supply the pixel placement and teardown.
 */
package com.obrelix.client;

import java.util.Vector;

public abstract class BaseView
{
  public static final int CELL_WIDTH=9; // small grid box
  public static final int LABEL_HEIGHT=13;
  public static final int EDIT_HEIGHT=18;
  public static final int GAP=2;

  public static final int CELL_HEIGHT=35; 
  public static final int COLUMNS = 50;
  public static final int ROWS = 3;
  public static final int PANEL_WIDTH=COLUMNS*CELL_WIDTH;  
  public static final int PANEL_HEIGHT=ROWS*CELL_HEIGHT;

  public Vector fields;

  public abstract void repositionField(Field field, int x, int y, int w);

  /**
   * Converts grid units to pixels: x and width scale by 9, and y by 35. For example, a field at
   * (2,1) with width 4 lands at pixel (18,35) with width 36.
   */
  public void repositionField(Field field)
  {
    repositionField(field, field.x*CELL_WIDTH, field.y*CELL_HEIGHT, field.w*CELL_WIDTH);
  }

  public abstract void dispose();
}
