/*
 * Shows where a FamilyTag would land while the pointer moves: the FamilyBar nearest the pointer is
 * highlighted through its selection flag, and a slash is drawn at the pointer's x on that bar's y.
 * finish builds the tag on the last highlighted bar.
 */
package com.obrelix.doc;

import com.obrelix.client.Framework;
import com.obrelix.client.Graphics;
import com.obrelix.client.Point;
import com.obrelix.client.Properties;
import com.obrelix.client.Rectangle;

class FamilyTagPreview extends Preview {

  private FamilyBar fbNearest;

  FamilyTagPreview() {
    // The selection is cleared first because this preview uses it to mark the nearest bar.
    Element.deselectAll();
    Operations.updateView();
  }

  void paint(Graphics g, Point p1, Point p, boolean magnify) {
    boolean update = false;
    FamilyBar fbNearestSave = (FamilyBar) Element.find(new Rectangle(p, p), SELECT_MARGIN, FamilyBar.class, null);
    if (fbNearestSave != fbNearest) {
      if (fbNearest != null) {
        update |= fbNearest.setSelected(false);
      }
      fbNearest = fbNearestSave;
      if (fbNearest != null) {
        update |= fbNearest.setSelected(true);
      }
    }
    if (fbNearest != null) {
      final int dy = 8;
      int x = p.x;
      int y = ((FamilyBar) fbNearest).getY().intValue();
      Properties p2 = g.getPen(Framework.PEN_PREVIEW);
      g.drawLine(p2, new Point(x - dy + 2, y + dy - 3),
          new Point(x + dy - 3, y - dy + 2));
    }
    // The view is redrawn only when the highlighted bar changed.
    if (update) {
      Operations.updateView();
    }
  }

  Element finish(Point p1, Point p2) {
    // Null when no bar was near the pointer; otherwise the tag is placed at p2.
    if (fbNearest == null) {
      return null;
    } else {
      return new FamilyTag(p2, fbNearest);
    }
  }

}
