package com.obrelix.doc;

import com.obrelix.blob.BlobInputStream;
import com.obrelix.blob.BlobOutputStream;
import com.obrelix.client.Framework;
import com.obrelix.client.Graphics;
import com.obrelix.client.Point;
import com.obrelix.client.Rectangle;

import java.io.IOException;
import java.util.Enumeration;

// ParentBar is the vertical element connecting a parent figure down to
// its family bars. With family bars on both sides it can be drawn as
// two lines, one on each side.
class ParentBar extends Element {
  // The parent that this connects to.
  Figure parent;

  // Whether a family bar lies on the left (or right) side.
  boolean hasLeft, hasRight;

  // What's the y-endpoint for the left or right lines, if they exist.
  int bottomLeftY, bottomRightY;

  /**
   * Linking the parent runs onLinkChange, which resets parent from the leaders, so the field
   * assignment above is not the final value.
   */
  ParentBar(Figure parent) {
    properties.init(DEFAULT_PROPERTIES);
    this.parent = parent;
    link(parent);
  }

  /**
   * Starts with no links; parent and the side flags stay unset until a link, unlink or update runs
   * onLinkChange.
   */
  ParentBar(int pos) {
    super(pos);
    properties.init(DEFAULT_PROPERTIES);
  }

  // Property index/value pairs.
  private static final int[] DEFAULT_PROPERTIES = {
    Framework.KEY_DRAW, 1,
    Framework.KEY_EMPHASIZE, 0,
    Framework.KEY_PENCOLOR, 1,
    Framework.KEY_PARENTSTYLE, 0
  };

  // GETTORS AND SETTORS

  private int getLineWidth() {
    // The line width is 1, or 2 when emphasized.
    int width = 1;
    if (properties.getLogicalValue(Framework.KEY_EMPHASIZE)) {
      width *= 2;
    }
    return width;
  }

  /**
   * In parent style the width is tripled, e.g. emphasized: 2*3 = 6; plain: 1*3 = 3.
   */
  private int getWidth() {
    int width = getLineWidth();
    if (properties.getLogicalValue(Framework.KEY_PARENTSTYLE)) {
      width *= 3;
    }
    return width;
  }

  Figure getParent() {
    for (Enumeration e = leaders.elements();
	 e.hasMoreElements(); ) {
      Object o = e.nextElement();
      if (o instanceof Figure) {
    return (Figure)o;
      }
    }
    return null;
  }

  int getLeftX() {
    // The width is split around the parent's x, and an odd width puts the extra pixel on the
    // right. For example, with x 100 and width 3, left is 99 and right is 102.
    return getParent().position.x - getWidth()/2;
  }

  int getRightX() {
    return getParent().position.x +
      (getWidth() + 1)/2;
  }

  // OVERRIDDEN

  int getElementIndex() {
    return Framework.ELEMENT_PARENTBAR;
  }

  int getPaintIndex() {
    return Framework.PAINT_FAMILIES;
  }

  /**
   * Both sides must exist.
   */
  int getBarIndex() {
    // 3 if both sides are paintable, 0 otherwise.
    return ((hasLeft && hasRight)? Framework.BAR_PARENT: 0);
  }

  boolean isDragable() {
    return false;
  }

  void paint(Graphics g) {
    // Each side line stops one line width above the bottom of its lowest family bar.
    if (properties.getLogicalValue(Framework.KEY_PARENTSTYLE)) {
      if (hasLeft) {
    g.drawLine(properties,
          getInnerRange().p1,
          new Point(getInnerRange().p1.x,
         bottomLeftY - getLineWidth()));
      }

      if (hasRight) {
    // Just do symmetric of above bit.
    int x = getInnerRange().p2.x - getLineWidth();
    g.drawLine(properties,
          new Point
          (x, getInnerRange().p1.y),
          new Point
          (x, bottomRightY - getLineWidth()));
      }
    } else {
      // Just one line down the center.
      g.drawLine(properties,
        getInnerRange().p1,
        new Point(getInnerRange().p1.x,
      getInnerRange().p2.y - getLineWidth()));
    }
  }

  void link(Element l) {
    super.link(l);
    onLinkChange();
  }

  void unlink(Element l) {
    super.unlink(l);
    // Losing the parent figure, or the last follower, ends this bar; after dispose, onLinkChange
    // returns at once.
    if (l instanceof Figure) {
      dispose();
    }
    if (followers.isEmpty()) {
      dispose();
    }
    onLinkChange();
  }


  /**
   * Returns 0 when no other parent bar leads fb, -1 when the other one's right edge is further
   * left, and 1 otherwise, including equal positions.
   */
  int getFamilyOrientation(FamilyBar fb) {
    ParentBar other = null;
    for (Enumeration e = fb.leaders.elements();
	 e.hasMoreElements(); ) {
      Object o = e.nextElement();
      if ((o instanceof ParentBar) && (o != this)) {
    other = (ParentBar)o;
    break;
      }
    }
    if (other == null) {
      return 0;
    } else {
      // Return -1 if the other parent is to the left.
      if (other.getRightX() < getRightX()) {
    return -1;
      } else {
    return 1;
      }
    }
  }

  // HELPERS
  private void onLinkChange() {
    if (isDisposed())
      return;
    parent = getParent();
    hasLeft = false;
    hasRight = false;
    for (Enumeration e = leaders.elements();
     e.hasMoreElements(); ) {
      Object o = e.nextElement();
      if (!(o instanceof FamilyBar)) {
    continue;
      }
      FamilyBar bar = (FamilyBar)o;
      switch(getFamilyOrientation(bar)) {
      case -1:
    // The first family bar on a side sets its bottom whatever the stale value is; later ones keep
    // the largest y, the lowest bar.
    if ((bar.getBottomY() > bottomLeftY) ||
      (!hasLeft)) {
      bottomLeftY = bar.getBottomY();
      hasLeft = true;
    }
    break;
      case 1:
    if ((bar.getBottomY() > bottomRightY) ||
      (!hasRight)) {
      bottomRightY = bar.getBottomY();
      hasRight = true;
    }
    break;
      }
    }
    // Parent style needs bars on both sides; forcing it off makes paint draw the single center
    // line.
    if (!hasLeft || !hasRight) {
      properties.setValue(Framework.KEY_PARENTSTYLE, 0);
    }
    modifyBody();
  }

  void update() {
    if (isDisposed())
      return;

    onLinkChange();
    // With no parent figure, the previous range is kept.
    if (parent == null) {
      return;
    }

    // By now we know which sides we've got
    int y;
    if (hasLeft && hasRight) {
      y = Math.max(bottomLeftY, bottomRightY);
    } else if (hasLeft) {
      y = bottomLeftY;
    } else {
      y = bottomRightY;
    }

    // The range runs from half the parent's width below its center down to the chosen bottom y.
    if (hasLeft || hasRight) {
      // Now we can set the range.
      setRange
    (new Rectangle(new Point(getLeftX(),
                 parent.position.y + parent.getWidth()/2),
               new Point(getRightX(),
                 y)));
      super.update();
    } else {
      // No family bar on either side.
      dispose();
    }
  }

  // SERIALIZATION

  public void write(BlobOutputStream blobOut) throws IOException {
    super.write(blobOut);
    // read must consume exactly what write emits, so both stop markers have to stay paired.
    blobOut.writeStop();
  }

  public void read(BlobInputStream blobIn) throws IOException {
    super.read(blobIn);
    blobIn.readStop();
  }
}
