/*
 * Places a marker on a FamilyBar and stores it as a fraction r of the bar's range, so the marker
 * keeps its relative spot when the bar stretches or moves. update turns r back into x, puts y on
 * the bar's middle and sets a 16 by 16 range. paint draws one slash or two, and the reconciliation
 * kinds add a backslash. Only r is persisted; x and y are rebuilt by update after read.
 */
package com.obrelix.doc;

import com.obrelix.blob.BlobInputStream;
import com.obrelix.blob.BlobOutputStream;
import com.obrelix.client.Framework;
import com.obrelix.client.Graphics;
import com.obrelix.client.Point;
import com.obrelix.client.Properties;
import com.obrelix.client.Rectangle;

import java.io.IOException;

class FamilyTag extends Element {

  private static final int PROPERTY_FAMILYTAG = 31;

  private static final int[] DEFAULT_PROPERTIES =
      {PROPERTY_FAMILYTAG,
       1};

  /**
   * Position along the anchor bar's range, 0 at its left end and 1 at its right end.
   */
  private float r;
  private int x, y;
  /**
   * While true, shift moves the tag freely and update keeps its x and y as they are.
   */
  private boolean dragMode;

  void setDragMode(boolean dragMode) {
    this.dragMode = dragMode;
  }

  private void rToX() {
    Rectangle rTemp = ((FamilyBar) getAnchor()).getRange();
    // Example: on a range from 100 to 200, r 0.5 gives x 150, and the clamp below keeps x between
    // 108 and 192.
    x = Math.round(r * rTemp.p2.x + (1f - r) * rTemp.p1.x);
    // inset on the FamilyBar
    x = Math.max(x, rTemp.p1.x + 8);
    x = Math.min(x, rTemp.p2.x - 8);
  }

  private void xToR() {
    Rectangle rTemp = ((FamilyBar) getAnchor()).getRange();
    // Example: x 120 on a range from 100 to 200 gives r 0.2; results outside 0 to 1 are clamped.
    r = 1f * (x - rTemp.p1.x) / (rTemp.p2.x - rTemp.p1.x);
    if (r < 0f) {
      r = 0f;
    }
    if (r > 1f) {
      r = 1f;
    }
  }

  FamilyTag(Point p, FamilyBar fb) {
    properties.init(DEFAULT_PROPERTIES);
    link(fb);
    x = p.x;
    // Turning the click x into a fraction and back also applies the 8-unit inset.
    xToR();
    rToX();
  }

  FamilyTag(int handle) {
    super(handle);
    properties.init(DEFAULT_PROPERTIES);
  }

  int getElementIndex() {
    return Framework.ELEMENT_FAMILYTAG;
  }

  int getBarIndex() {
    return Framework.BAR_FAMILYTAG;
  }

  void unlink(Element e) {
    super.unlink(e);
    // The tag exists only with its bar, so any unlink disposes it.
    dispose();
  }

  void relink(Element e) {
    // Calls the superclass unlink, because this class's own unlink would dispose the tag.
    super.unlink(getAnchor());
    link(e);
    // Keeps the current x and derives a fresh r on the new bar.
    xToR();
  }

  int getPaintIndex() {
    return Framework.PAINT_FAMILIES;
  }

  boolean setProperty(int propertyIndex, int propertyValue) {
    // Any value below 1 becomes 1, for every property index.
    if (propertyValue < 1) {
      propertyValue = 1;
    }
    return super.setProperty(propertyIndex, propertyValue);
  }

  void shift(int dx, int dy) {
    if (dragMode) {
      x += dx;
      y += dy;
      xToR();
      modifyBody();
    } else if (getAnchor().isSelected()) {
      // just don't move it
    } else {
      // The tag slides along the bar only; dy is ignored because update puts y on the bar.
      rToX();
      x += dx;
      xToR();
      modifyBody();
    }
  }

  Integer getX() {
    return new Integer(x);
  }

  void update() {
    if (!dragMode) {
      FamilyBar fb = (FamilyBar) getAnchor();
      if (fb == null) {
        return;
      }
      rToX();
      // Example: top 50 and bottom 52 give y 51.
      y = (fb.getTopY() + fb.getBottomY()) / 2;
    }
    setRange(new Rectangle(new Point(x, y), 16, 16));
  }

  void paint(Graphics g) {
    Properties p = g.getPen(Framework.PEN_STANDARD);
    switch (properties.getValue(PROPERTY_FAMILYTAG)) {
      case Framework.FAMILYTAG_SEPARATION:
      case Framework.FAMILYTAG_SEPARATION_RECONCILIATION:
        // slash
        g.drawLine(p, new Point(getInnerRange().p1.x + 2, getInnerRange().p2.y - 3),
            new Point(getInnerRange().p2.x - 3, getInnerRange().p1.y + 2));
        break;
      case Framework.FAMILYTAG_DIVORCE:
      case Framework.FAMILYTAG_DIVORCE_RECONCILIATION:
        // double slash
        g.drawLine(p, new Point(getInnerRange().p1.x, getInnerRange().p2.y - 3),
            new Point(getInnerRange().p2.x - 5, getInnerRange().p1.y + 2));
        g.drawLine(p, new Point(getInnerRange().p1.x + 4, getInnerRange().p2.y - 3),
            new Point(getInnerRange().p2.x - 1, getInnerRange().p1.y + 2));
        break;
    }
    // The reconciliation kinds add a backslash over the slash, forming an X.
    switch (properties.getValue(PROPERTY_FAMILYTAG)) {
      case Framework.FAMILYTAG_SEPARATION_RECONCILIATION:
      case Framework.FAMILYTAG_DIVORCE_RECONCILIATION:
        // backslash
        g.drawLine(p, new Point(getInnerRange().p1.x + 2, getInnerRange().p1.y + 2),
            new Point(getInnerRange().p2.x - 3, getInnerRange().p2.y - 3));
        break;
    }
  }

  public void write(BlobOutputStream os) throws IOException {
    super.write(os);
    // Only r is stored; x and y are rebuilt by update.
    os.writeFloat(r);
    os.writeStop();
  }

  public void read(BlobInputStream is) throws IOException {
    super.read(is);
    r = is.readFloat();
    is.readStop();
  }

}
