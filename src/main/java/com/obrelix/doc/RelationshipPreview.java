package com.obrelix.doc;

import com.obrelix.client.Framework;
import com.obrelix.client.Graphics;
import com.obrelix.client.Point;
import com.obrelix.client.Rectangle;

import java.util.Enumeration;

// Lines between figures can be drawn by dragging.
class RelationshipPreview extends Preview {
  // The two figures that are connected, in the order they were found.
  private Figure first, second;

  // The starting point once the first figure is identified.
  private Point anchor;

  RelationshipPreview() {
    Element.deselectAll();
    Operations.updateView();

  }

  void paint(Graphics g, Point start, Point end, boolean remove) {
    // The figure under the pointer becomes the first figure the first time one is found, and the
    // candidate second after that.
    Figure newSecond = (Figure)Element.find
      (new Rectangle(end, end),
       Element.NEAR_MARGIN,
       Figure.class,
       null);
    boolean updated = false;

    // Note that if this is an exact repeat of a relationship, leave it unchanged..
    // But only if there is a first.
    if ((first != null) && (newSecond != null)) {
      // Each call scans all elements, so a figure already related to the first is never offered as
      // the second.
      for (Enumeration e = Element.elements();
	   e.hasMoreElements(); ) {
	Object object = e.nextElement();
	if (object instanceof Relationship) {
	  Relationship r = (Relationship)object;
	  if (r.leaders.contains(first) &&
	      r.leaders.contains(newSecond)) {
	    // Pretend it isn't there!
	    newSecond = null;
	    break;
	  }
	}
      }
    }

    if (first == null) {
      if (newSecond == null) {
	return;
      } else {
	first = newSecond;
	// The preview line is drawn from the center of the first figure.
	anchor = first.getInnerRange().center();
	updated = first.setSelected(true);
      }
    }

    g.drawLine(g.getPen(Framework.PEN_PREVIEW),
	       anchor, end);

    // The previous candidate is deselected once the pointer leaves it.
    if ((second != null) &&
	(second != newSecond)) {
      updated |= second.setSelected(false);
      second = null;
    }
    // The first figure can never also be the second.
    if ((newSecond != null) &&
	(newSecond != first)) {
      second = newSecond;
      if (second != null) {
	updated |= second.setSelected(true);
      }
    }
  
    // The view is redrawn only when a selection actually changed.
    if (updated) {
      Operations.updateView();
    }
  }

  Element finish(Point start, Point end) {
    // An incomplete drag clears its selections and creates nothing. Otherwise update later
    // reorders the pair left to right.
    if ((first == null) || (second == null)) {
      if (first != null) {
	first.setSelected(false);
      }
      if (second != null) {
	second.setSelected(false);
      }
      return null;
    } else {
      return new Relationship(first, second);
    }
  }
}
