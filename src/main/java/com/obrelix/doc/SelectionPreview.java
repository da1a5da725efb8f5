/*
 * Rubber-band selection: the constructor clears the selection, paint outlines the rectangle
 * spanned by the drag's start and end, and setState, called by Preview.setPos after each move,
 * gives every element a selected state that follows whether it overlaps that rectangle, refreshing
 * the view only when some state changed.
 */
package com.obrelix.doc;

import com.obrelix.client.Framework;
import com.obrelix.client.Graphics;
import com.obrelix.client.Point;
import com.obrelix.client.Rectangle;

import java.util.Enumeration;

// Implements selection feedback of providing a rectangular region
// to select things from.
class SelectionPreview extends Preview {
  SelectionPreview() {
    // Deselect everything
    Element.deselectAll();
    Operations.updateView();

  }

  private Rectangle span(Point start, Point end) {
    return Rectangle.span(new Rectangle(start, start),
			  new Rectangle(end, end));
  }

  void paint(Graphics g, Point start, Point end, boolean remove) {
    g.drawSimpleRectangle(g.getPen(Framework.PEN_MARGIN),
		    span(start, end));
  }

  void setState(Point start, Point end) {
    boolean updated = false;
    Rectangle range = span(start, end);
    for (Enumeration e = Element.elements();
	 e.hasMoreElements(); ) {
      Element element = (Element)(e.nextElement());
      // setSelected comes first in the || so it still runs for every element after updated turns
      // true.
      updated = (element.setSelected(element.overlaps(range)) ||
		 updated);
    }
    if (updated) {
      Operations.updateView();
    }
  }
}
