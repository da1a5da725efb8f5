/*
 * Draws and keeps a horizontal family line at height y between two ParentBars, linked both ways
 * when built. The style property picks solid, dotted, solid with a raised dotted line, or dotted
 * with a filled triangle, and getRange grows the bounds upward by the same amount so the extra
 * drawing is covered. Vertical moves go through getExtensions, which walks across ParentBars to
 * collect the unselected bars at the same y, so joined bars move together and each changed one is
 * added to the shared static modified list. paint uses pb1 and pb2, which the handle constructor
 * leaves unset until getRange (through update) fills them.
 */
package com.obrelix.doc;

import com.obrelix.blob.BlobInputStream;
import com.obrelix.blob.BlobOutputStream;
import com.obrelix.client.Framework;
import com.obrelix.client.Graphics;
import com.obrelix.client.Point;
import com.obrelix.client.Rectangle;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

// a FamilyBar connects two ParentBars; FamilyTags are attached to it
class FamilyBar extends Element {

  private static final int PROPERTY_THICK = 2; // T=bold
  private static final int PROPERTY_STYLE = 4; // see PROPERTY_STYLE_* following
  private static final int PROPERTY_BAR_INDEX = 5;
  private static final int PROPERTY_ELEMENT_INDEX = 6;

  private static final int PROPERTY_STYLE_MARRIED = 0;
  private static final int PROPERTY_STYLE_LIVING_TOGETHER = 1;
  // a solid line with a dotted line above it
  private static final int PROPERTY_STYLE_COMMITTED = 2;
  // a dotted line with a triangle above it
  private static final int PROPERTY_STYLE_AFFAIR = 3;

  private static final int[] DEFAULT_PROPERTIES = {Framework.KEY_DRAW, 1, Framework.KEY_EMPHASIZE, 0, Framework.KEY_PENCOLOR, 1, Framework.KEY_FAMILYSTYLE, 0};

  // size of the triangular Affair symbol and its gap above the line:
  private static final int AFFAIR_WIDTH = 10;
  private static final int AFFAIR_GAP = 3;
  /**
   * The triangle's base sits AFFAIR_GAP above y and is AFFAIR_WIDTH wide; its apex sits AFFAIR_GAP
   * + AFFAIR_HEIGHT = 10 above y.
   */
  private static final int AFFAIR_HEIGHT = 7;

  // collects the FamilyBars whose body has been modified
  private static Vector modified = new Vector();

  /**
   * Top edge of the line and the only stored geometry; the x ends come from the ParentBars.
   */
  private int y;

  /**
   * Left and right ends as drawn; getRange reloads them from leaders and swaps them so pb1 has the
   * smaller left x.
   */
  private ParentBar pb1, pb2;

  /**
   * Links are made in both directions so either side can reach the other.
   */
  FamilyBar(ParentBar pb1, ParentBar pb2, int y) {
    properties.init(DEFAULT_PROPERTIES);
    link(pb1);
    pb1.link(this);
    link(pb2);
    pb2.link(this);
    this.y = y;
  }

  /**
   * Used when the bar is rebuilt from a handle; y arrives later through read, and pb1 and pb2
   * through getRange.
   */
  FamilyBar(int handle) {
    super(handle);
    properties.init(DEFAULT_PROPERTIES);
  }

  private int getHeight() {
    int height = properties.getLogicalValue(PROPERTY_THICK) ? 2 : 1;
    if (properties.getValue(PROPERTY_STYLE) == PROPERTY_STYLE_COMMITTED) {
      height *= 3;
    }
    return height;
  }

  int getTopY() {
    return y;
  }

  /**
   * Adds the stroke thickness, 2 when bold and 1 otherwise.
   */
  int getBottomY() {
    return y + (properties.getLogicalValue(PROPERTY_THICK) ? 2 : 1);
  }

  int getElementIndex() {
    return PROPERTY_ELEMENT_INDEX;
  }

  int getPaintIndex() {
    return Framework.PAINT_FAMILIES;
  }

  int getBarIndex() {
    return PROPERTY_BAR_INDEX;
  }

  int getTableIndex() {
    return Framework.TABLE_FAMILY;
  }

  Figure getLeftParent() {
    return pb1.getParent();
  }

  Figure getRightParent() {
    return pb2.getParent();
  }

  void paint(com.obrelix.client.Graphics g) {
    int height = properties.getLogicalValue(PROPERTY_THICK) ? 2 : 1;
    Point p1 = new Point(pb1.getRightX(), y);
    // The right end stops one stroke width short of pb2's left edge.
    Point p2 = new Point(pb2.getLeftX() - height, y);
    switch (properties.getValue(PROPERTY_STYLE)) {
      case PROPERTY_STYLE_MARRIED:
        g.drawLine(properties, p1, p2);
        break;
      case PROPERTY_STYLE_LIVING_TOGETHER:
        g.drawDottedLine(properties, p1, p2);
        break;
      case PROPERTY_STYLE_COMMITTED:
        g.drawLine(properties, p1, p2);
        // Example: a bold bar has height 2, so the dotted line sits 4 above y and is inset by 4 at
        // each end.
        int height2 = height + height;
        p1.y -= height2;
        p2.y -= height2;
        p1.x += height2;
        p2.x -= height2;
        g.drawDottedLine(properties, p1, p2);
        break;
      case PROPERTY_STYLE_AFFAIR:
        g.drawDottedLine(properties, p1, p2);
        // make caret above:
        int caretCenter = (p1.x + p2.x) / 2;
        Point[] caretPoints = {new Point(caretCenter - AFFAIR_WIDTH / 2, y - AFFAIR_GAP),
                               new Point(caretCenter, y - AFFAIR_GAP - AFFAIR_HEIGHT),
                               new Point(caretCenter + AFFAIR_WIDTH / 2, y - AFFAIR_GAP)};
        g.fillPolygon(properties, caretPoints);
        break;
    }
  }

  /**
   * dx is not applied, since the ends follow the ParentBars; each bar is marked modified before
   * its y changes.
   */
  void shift(int dx, int dy) {
    Enumeration ends = getExtensions(this, true).elements();
    while (ends.hasMoreElements()) {
      FamilyBar fb = (FamilyBar) ends.nextElement();
      fb.modifyBody();
      fb.y += dy;
    }
  }

  /**
   * Adds the bar to the static modified list only when the superclass reports a change.
   */
  boolean modifyBody() {
    boolean rc = super.modifyBody();
    if (rc) {
      modified.addElement(this);
    }
    return rc;
  }

  private static Vector getExtensions(FamilyBar fb, boolean checkSelected) {
    Vector todo = new Vector();
    Vector done = new Vector();
    todo.addElement(fb);

    FamilyBar fbNext;
    ParentBar pbNext;

    while (!todo.isEmpty()) {
      fbNext = (FamilyBar) todo.firstElement();
      Enumeration parentBars = fbNext.leaders.elements();
      while (parentBars.hasMoreElements()) {
        pbNext = (ParentBar) parentBars.nextElement();
        // only traverse ParentBars whose property 3 is 0:
        if (pbNext.properties.getValue(Framework.KEY_PARENTSTYLE) == 0) {
          Enumeration familyBars = pbNext.leaders.elements();
          while (familyBars.hasMoreElements()) {
            Object eNext = familyBars.nextElement();
            if (eNext instanceof FamilyBar) {
              FamilyBar fb2 = (FamilyBar) eNext;
              if (checkSelected && fb2.isSelected()) {
                continue;
              }
              // Compares against the start bar's y, so the whole chain stays at one height.
              if (fb2.y != fb.y) {
                continue;
              }
              if (todo.contains(fb2)) {
                continue;
              }
              if (done.contains(fb2)) {
                continue;
              }
              todo.addElement(fb2);
            }
          }
        }
      }
      todo.removeElement(fbNext);
      done.addElement(fbNext);
    }
    return done;
  }

  /**
   * A bar needs both ParentBars, so losing either one disposes it.
   */
  void unlink(Element e) {
    super.unlink(e);
    if (e instanceof ParentBar) {
      dispose();
    }
  }

  Rectangle getRange() {
    // Null while no ParentBars are linked; otherwise two leaders are expected.
    if (leaders.size() == 0) {
      return null;
    } else {
      pb1 = (ParentBar) leaders.elementAt(0);
      pb2 = (ParentBar) leaders.elementAt(1);
      if (pb1.getLeftX() > pb2.getLeftX()) {
        ParentBar pbTemp = pb1;
        pb1 = pb2;
        pb2 = pbTemp;
      }
      // inflate the topDrop to accommodate drawings like the Triple or Adoption ones:
      int heightTop = properties.getLogicalValue(PROPERTY_THICK) ? 2 : 1;
      // Example: a bold Committed bar gets topDrop 4 and an Affair bar gets 10, matching what
      // paint draws above y.
      int topDrop = 0;
      switch (properties.getValue(PROPERTY_STYLE)) {
        case PROPERTY_STYLE_COMMITTED:
          topDrop = 2 * heightTop;
          break;
        case PROPERTY_STYLE_AFFAIR:
          topDrop = AFFAIR_GAP + AFFAIR_HEIGHT;
          break;
      }

      return new Rectangle(new Point(pb1.getRightX(), y - topDrop), new Point(pb2
          .getLeftX(), y + heightTop)); 
    }
  }

  void update() {
    setRange(getRange());
  }

  /**
   * y and a stop marker follow the superclass data; read consumes them in the same order.
   */
  public void write(BlobOutputStream os) throws IOException {
    super.write(os);
    os.writeInt(y);
    os.writeStop();
  }

  public void read(BlobInputStream is) throws IOException {
    super.read(is);
    y = is.readInt();
    is.readStop();
  }

  /**
   * Boxed copy of y, read by FamilyTagPreview to place its preview mark.
   */
  Integer getY() {
    return new Integer(y);
  }

}
