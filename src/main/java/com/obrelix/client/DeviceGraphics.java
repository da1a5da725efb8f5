/*
 * Abstract drawing surface: subclasses provide the primitives with opaque pen and font objects,
 * and drawRectangle builds an outline from drawLine calls.
 */
package com.obrelix.client;

public abstract class DeviceGraphics 
{
  abstract protected Rectangle getClip();  

  abstract protected int getScale();

  abstract protected void drawPoint(Object pen, Point p);

  abstract protected void drawLine(Object pen, Point p1, Point p2);

  abstract protected void drawArc(Object pen, Rectangle rect, int start, int sweep);

  abstract protected void fillRectangle(Object pen, Rectangle rect);

  abstract protected void fillPie(Object pen, Rectangle rect, int start, int sweep);

  abstract protected void fillPolygonForeground(Object pen, Point[] points);

  abstract protected void fillPolygonBackground(Object pen, Point[] points);

  abstract protected void drawTags(int flags, int width, Point p);

  abstract protected void drawString(Object pen, int h, String s, Point p);

  abstract protected int getStringWidth(Object pen, int h, String s);

  abstract protected Object getPen(int foreground, int background, int mode);

  abstract protected Object getFont(int face, int style, int color);

  /**
   * Treats p2 as exclusive, so the edges lie at x p1.x and p2.x-1 and at y p1.y and p2.y-1. The
   * side lines stop short of the top and bottom rows, so no corner pixel is drawn twice. For
   * example, with p1=(0,0) and p2=(10,5), the top row is y=0 across x 0..9, the bottom row is y=4,
   * and the sides are x=0 and x=9 over y 1..3. A box too thin for that collapses to a single line.
   */
  void drawRectangle(Object pen, Rectangle rect)
  {
    if(rect.width()<2||rect.height()<2) drawLine(pen, rect.p1, rect.p2);
    else
    {
      drawLine(pen, rect.p1, new Point(rect.p2.x-1,rect.p1.y));
      drawLine(pen, new Point(rect.p1.x,rect.p2.y-1),new Point(rect.p2.x-1,rect.p2.y-1));
      drawLine(pen, new Point(rect.p1.x,rect.p1.y+1),new Point(rect.p1.x,rect.p2.y-2));
      drawLine(pen, new Point(rect.p2.x-1,rect.p1.y+1),new Point(rect.p2.x-1,rect.p2.y-2));
    }
  }
}
