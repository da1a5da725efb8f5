package com.obrelix.doc;

import com.obrelix.client.GMath;
import com.obrelix.client.Graphics;
import com.obrelix.client.Point;
import com.obrelix.client.Rectangle;

// Lines connecting figures.
//
// Except for adoption curves, the figures are kept in left-to-right
// order and connected using a diagonal.

class Relationship extends Element {
  // The two connected figures, left to right after update().
  private Figure left, right;

  private static final int CONFLICT_WIDTH = 8;

  private static final int CUT_WIDTH = 11;

  private static final int SPIRITUAL_NARROW_RADIUS = 2;
  private static final int SPIRITUAL_WIDE_RADIUS = 6;
  private static final int SPIRITUAL_WIDTH =
    SPIRITUAL_NARROW_RADIUS + SPIRITUAL_WIDE_RADIUS*2;

  private static final int ADOPTION_N = 15;
  private static final int ADOPTION_WIDTH = CUT_WIDTH;

  // The straight line between the two figures; null for adoption curves.
  private Diagonal diagonal;
  private Diagonal[] adoptionDiagonals;
  // Actual width of the line.
  int width;

  Relationship(Figure l, Figure f) {
    properties.init(DEFAULT_PROPERTIES);
    link(l);
    link(f);
  }

  Relationship(int pos) {
    super(pos);
    properties.init(DEFAULT_PROPERTIES);
  }

  // Property index/value pairs.
  private static final int[] DEFAULT_PROPERTIES = {
    1, 1,
    6, 1,

    22, 1,

    23, 0,
    24, 0,
    25, 0,
    26, 0
  };

  // MEMBER FUNCTIONS

  void unlink(Element l) {
    super.unlink(l);
    dispose();
  }

  void update() {
    if (leaders.size() < 2) {
      return;
    }
    left = (Figure)(leaders.elementAt(0));
    right = (Figure)(leaders.elementAt(1));

    if (properties.getValue(22) == 6) {
      // Adoption: a curve from below the first figure to the side
      // of the second one.
      diagonal = null;
      width = ADOPTION_WIDTH;
      int x1 = left.position.x;
      int y1 = left.getInnerRange().p2.y;
      int x2, y2;
      int drawDir;
      if (right.position.x >= x1) {
	drawDir = 1;
      } else {
	drawDir = -1;
      }
      if (drawDir > 0) {
	x2 = right.getInnerRange().p1.x - CUT_WIDTH;
      } else {
	x2 = right.getInnerRange().p2.x + CUT_WIDTH;
      }
      y2 = right.position.y;
      AdoptionCurve curve = new AdoptionCurve
	(x1, y1,
	 x2, y2,
	 drawDir,
	 ADOPTION_N);
      // Now create the internal curves.
      adoptionDiagonals =  new Diagonal[ADOPTION_N + 1];
      for (int i = 0; i < ADOPTION_N; ++i) {
	adoptionDiagonals[i] =
	  new Diagonal(new Point(curve.getX(i), curve.getY(i)),
		       new Point(curve.getX(i + 1), curve.getY(i + 1)),
		       ADOPTION_WIDTH);
      }
      // The last straight segment.
      adoptionDiagonals[ADOPTION_N] =
	new Diagonal
	(new Point(x2, y2),
	 new Point(x2 + drawDir*ADOPTION_WIDTH, y2),
	 ADOPTION_WIDTH);

      // Now create the range from the polygons
      Rectangle range = adoptionDiagonals[0].getRange();
      for (int i = 1; i <= ADOPTION_N; ++i) {
	range = Rectangle.span(range, adoptionDiagonals[i].getRange());
      }
      setRange(range);
      return;
    }

    // Keep the figures in left-to-right order.
    if (left.position.x > right.position.x) {
      Figure temp = left;
      left = right;
      right = temp;
      leaders.setElementAt(left, 0);
      leaders.setElementAt(right, 1);

      // Swap the end markers along with the figures.
      int l = properties.getValue(25);
      int r = properties.getValue(26);
      properties.setValue(25, r);
      properties.setValue(26, l);
    }
    
    // Whether we have any special stuff on the ends or not.
    if (properties.getLogicalValue(25) ||
	properties.getLogicalValue(26) ||
	properties.getLogicalValue(24)) {
      width = CUT_WIDTH;
    } else if (properties.getLogicalValue(23)) {
      width = CONFLICT_WIDTH;
    } else {
      switch(properties.getValue(22)) {
      case 2:
      case 3:
      case 4:
	width = 8;
	break;
      case 7:
	width = SPIRITUAL_WIDTH;
	break;	
      default:
	width = 1;
	break;
      }
    }

    diagonal = new Diagonal(left.position,
			    right.position,
			    width);

    setRange(diagonal.getRange());
    super.update();
  }

  // OVERRIDDEN

  int getElementIndex() {
    return 3;
  }

  int getBarIndex() {
    return 2;
  }

  boolean isDragable() {
    return false;
  }

  void paintHighlight(Graphics g) {
    if (properties.getValue(22) == 6) {
      for (int i = 0; i <= ADOPTION_N; ++i) {
	adoptionDiagonals[i].paintHighlight(g);
      }
      // Draw pie circles for each intersection
      for (int i = 1; i <= ADOPTION_N; ++i) {
	Point p1 = adoptionDiagonals[i].getP1();
	Rectangle range = new Rectangle(p1,
					ADOPTION_WIDTH + 1,
					ADOPTION_WIDTH + 1);
	g.fillCircle(g.getPen(6),
		     range);
      }
    } else {
      diagonal.paintHighlight(g);
    }
  }

  boolean overlaps(Rectangle r) {
    if (properties.getValue(22) == 6) {
      for (int i = 0; i <= ADOPTION_N; ++i) {
	if (adoptionDiagonals[i].overlaps(r)) {
	  return true;
	}
      }
      return false;
    }
    return diagonal.overlaps(r);
  }

  // Keeps the relationship type (22) and the flags 23 to 26 consistent.
  boolean setProperty(int index, int value) {
    if ((index == 22) && (value == 0)) {
      if (!properties.getLogicalValue(23)) {
	value = 1;
      }
    }
    if ((properties.getValue(22) == 0) &&
	(index == 23) &&
	(value == 0)) {
      properties.setValue(22, 1);
    }

    if ((index == 23) &&
	(value == 1) &&
	(properties.getValue(22) != 2) &&
	(properties.getValue(22) != 3) &&
	(properties.getValue(22) != 4)) {
      properties.setValue(22, 0);
    }
    
    if ((index == 22) &&
	(value != 0) &&
	(value != 2) &&
	(value != 3) &&
	(value != 4)) {
      properties.setValue(23, 0);
    }
    
    // End markers only exist for types up to 4.
    if ((index == 22) && (value > 4)) {
      properties.setValue(25, 0);
      properties.setValue(26, 0);
    }

    // Switching to type 4 without end markers puts one on the lower figure.
    if ((index == 22) &&
	(value == 4) &&
	!properties.getLogicalValue(25) &&
	!properties.getLogicalValue(26)) {
      if (left.position.y <= right.position.y) {
	properties.setValue(26, 1);
      } else {
	properties.setValue(25, 1);
      }
    }

    if ((index == 22) &&
	((value == 6) ||
	 (value == 7))) {
      properties.setValue(24, 0);
      properties.setValue(25, 0);
      properties.setValue(26, 0);
    }

    switch (index) {
    case 24:
    case 25:
    case 26:
      if (value != 0) {
	switch(properties.getValue(22)) {
	case 6:
	case 7:
	  properties.setValue(22, 1);
	  break;
	default:
	  break;
	}
      }
      break;
    default:
      break;
    }
    
    return super.setProperty(index, value);
  }

  int getPaintIndex() {
    return 1;
  }

  void paint(Graphics g) {
    if (properties.getValue(22) == 6) {
      Diagonal fence = adoptionDiagonals[ADOPTION_N];
      Point p1 = fence.getP1();
      Point p2 = fence.getP2();
      Point fenceArrowhead[] = {
	new Point(p1.x, p1.y - 5),
	new Point(p1.x, p1.y + 5),
	p2
      };
      g.fillPolygon(properties,
		    fenceArrowhead);
      for (int i = 0; i < ADOPTION_N; ++i) {
	g.drawLine(properties,
		   adoptionDiagonals[i].getP1(),
		   adoptionDiagonals[i].getP2());
      }
      // Now done, of course.
      return;
    }

    float startPos, endPos;
    startPos = 0;
    endPos = diagonal.len;

    // Marker at the left end.
    if (properties.getLogicalValue(25)) {
      FigureTag lt = left.getTag();
      startPos = width + left.getWidth()/2;
      // Move outward until the marker no longer overlaps the tag.
      Rectangle lr = lt.getInnerRange();
      
      while(lr.contains(diagonal.translate(startPos - width, 0)) ||
	    lr.contains(diagonal.translate(startPos - 2*width/3, width/6)) ||
	    lr.contains(diagonal.translate(startPos - 2*width/3, -width/6)) ||
	    lr.contains(diagonal.translate(startPos - width/3, width/3)) ||
	    lr.contains(diagonal.translate(startPos - width/3, -width/3)) ||
	    lr.contains(diagonal.translate(startPos, width/2)) ||
	    lr.contains(diagonal.translate(startPos, - width/2))) {
	
	startPos += 1;
      }
      
      Point pArrowhead[] = {
	diagonal.translate(startPos, width/2),
	diagonal.translate(startPos - width, 0),
	diagonal.translate(startPos, - width/2)
      };
      
      switch(properties.getValue(25)) {
      case 1:
	g.fillPolygon(properties,
		      pArrowhead);
	break;
      case 2:
	// Outlined triangle
	g.drawLine(properties,
		   pArrowhead[0],
		   pArrowhead[1]);
	g.drawLine(properties,
		   pArrowhead[1],
		   pArrowhead[2]);
	g.drawLine(properties,
		   pArrowhead[2],
		   pArrowhead[0]);
	break;
      case 3:
	// Double chevron
	g.drawLine(properties,
		   pArrowhead[0],
		   pArrowhead[1]);
	g.drawLine(properties,
		   pArrowhead[1],
		   pArrowhead[2]);
	Point pStartBar[] = {
	  diagonal.translate(startPos + width/2, width/2),
	  diagonal.translate(startPos - width/2, 0),
	  diagonal.translate(startPos + width/2, - width/2)
	};
	g.drawLine(properties,
		   pStartBar[0],
		   pStartBar[1]);
	g.drawLine(properties,
		   pStartBar[1],
		   pStartBar[2]);
	// Multi-line bodies start past the second chevron.
	switch(properties.getValue(22)) {
	case 2:
	case 3:
	  startPos += width/2;
	  break;
	default:
	  break;
	}
	break;
      default:
	break;
      }
    }
    
    // Marker at the right end.
    if (properties.getLogicalValue(26)) {
      endPos = diagonal.len - width - right.getWidth()/2;
      Point pArrowhead[] = {
	diagonal.translate(endPos, width/2),
	diagonal.translate(endPos + width, 0),
	diagonal.translate(endPos, - width/2)
      };
      
      switch(properties.getValue(26)) {
      case 1:
	g.fillPolygon(properties,
		      pArrowhead);
	break;
      case 2:
	// Outlined triangle
	g.drawLine(properties,
		   pArrowhead[0],
		   pArrowhead[1]);
	g.drawLine(properties,
		   pArrowhead[1],
		   pArrowhead[2]);
	g.drawLine(properties,
		   pArrowhead[2],
		   pArrowhead[0]);
	break;
      case 3:
	// Double chevron
	g.drawLine(properties,
		   pArrowhead[0],
		   pArrowhead[1]);
	g.drawLine(properties,
		   pArrowhead[1],
		   pArrowhead[2]);
	Point pStartBar[] = {
	  diagonal.translate
	    (endPos - width/2, width/2),
	  diagonal.translate
	    (endPos + width/2, 0),
	  diagonal.translate
	    (endPos - width/2, - width/2)
	};
	g.drawLine(properties, pStartBar[0], pStartBar[1]);
	g.drawLine(properties, pStartBar[1], pStartBar[2]);
	// Multi-line bodies end before the second chevron.
	switch(properties.getValue(22)) {
	case 2:
	case 3:
	  endPos -= width/2;
	  break;
	default:
	  break;
	}
	break;
      default:
	break;
      }
    }
    
    switch(properties.getValue(22)) {
    case 1:
      // The standard single straight line.
      g.drawLine(properties,
		 diagonal.translate(startPos, 0),
		 diagonal.translate(endPos, 0));
      break;
    case 2:
      // Double line
      g.drawLine(properties,
		 diagonal.translate(startPos, SPIRITUAL_NARROW_RADIUS),
		 diagonal.translate(endPos, SPIRITUAL_NARROW_RADIUS));
      g.drawLine(properties,
		 diagonal.translate(startPos, - SPIRITUAL_NARROW_RADIUS),
		 diagonal.translate(endPos, - SPIRITUAL_NARROW_RADIUS));
      break;
    case 3:
      // Triple line
      g.drawLine(properties,
		 diagonal.translate(startPos, 2.6666667F),
		 diagonal.translate(endPos, 2.6666667F));
      g.drawLine(properties,
		 diagonal.translate(startPos, 0),
		 diagonal.translate(endPos, 0));
      g.drawLine(properties,
		 diagonal.translate(startPos, -2.6666667F),
		 diagonal.translate(endPos, -2.6666667F));
      break;
    case 4:
      // Zigzag
      {
	float halfCycleWidth = 1.25F;
	float halfCycles =
	  (float)Math.ceil((endPos - startPos)/
			   halfCycleWidth);
	float cycleWidth = (endPos - startPos)/halfCycles;

	float x = startPos;
      
	while(x < endPos - cycleWidth/2) {
	  g.drawLine(properties,
		     diagonal.translate(x, halfCycleWidth),
		     diagonal.translate(x + cycleWidth, -halfCycleWidth));
	  x += cycleWidth;
	  halfCycleWidth = -halfCycleWidth;
	}
	break;
      }
    case 5:
      // Dotted line
      g.drawDottedLine(properties,
		       diagonal.translate(startPos, 0),
		       diagonal.translate(endPos, 0));
      break;
    case 7:
      // Scalloped effect
      {
	float arcAngle = 180;
	float ovalWidth = 2;
	float bigOvalWidth = 6.0F; // both dimensions
	float ovalSpace = bigOvalWidth + 1.0F;
	
	// Find angle between first and last
	Point p1 = diagonal.translate(startPos, 0);
	Point p2 = diagonal.translate(endPos, 0);
	
	int dipOrientation = GMath.atan2(p2.x - p1.x,
				    p2.y - p1.y);
	dipOrientation += 90;
	
	for (float dipPos = startPos + bigOvalWidth;
	     dipPos < endPos - ovalWidth;
	     dipPos += ovalSpace) {

	  Point dipCenter = diagonal.translate(dipPos, 0);
	  g.drawArc
	    (properties,
	     new Rectangle(dipCenter.x - (int)ovalWidth,
			   dipCenter.y - (int)ovalWidth,
			   (int)(2*ovalWidth),
			   (int)(2*ovalWidth)),
	     dipOrientation,
	     (int)arcAngle);
	  g.drawArc
	    (properties,
	     new Rectangle(dipCenter.x - (int)bigOvalWidth,
			   dipCenter.y - (int)bigOvalWidth,
			   (int)(2*bigOvalWidth),
			   (int)(2*bigOvalWidth)),
	     dipOrientation,
	     (int)arcAngle);
	  dipOrientation = (dipOrientation + 180)%360;
	}
	break;
      }
    default:
      break;
    }

    // Wide zigzag overlay.
    if (properties.getLogicalValue(23)) {
      float halfCycleWidth = 4.0F;
      float cycleWidth = (endPos - startPos)/
	(float)Math.ceil((endPos - startPos)/halfCycleWidth);
      float x = startPos;
      while(x < endPos - cycleWidth/2) {
	g.drawLine(properties,
		   diagonal.translate(x, halfCycleWidth),
		   diagonal.translate(x + cycleWidth, -halfCycleWidth));
	x += cycleWidth;
	halfCycleWidth = -halfCycleWidth;
      }
    }
    
    if (properties.getLogicalValue(24)) {
      // Clear a small box at the midpoint and draw bars across it.
      float x = diagonal.len/2;
      float halfWeight = 3F;
      Point pCutCurve[] = {
	diagonal.translate
	  (x + halfWeight, - width/2),
	diagonal.translate
	  (x + halfWeight, + width/2),
	diagonal.translate
	  (x - halfWeight, + width/2),
	diagonal.translate
	  (x - halfWeight, - width/2)
      };
      g.fillPolygon
	(g.getPen(4),
	 pCutCurve);
      if (isSelected()) {
	g.fillPolygon
	  (g.getPen(6),
	   pCutCurve);
      }
      
      if (properties.getValue(24) == 2) {
	g.drawLine(properties,
		   diagonal.translate
		   (x-1F - halfWeight, width/2),
		   diagonal.translate
		   (x-1F - halfWeight, - width/2));
	g.drawLine(properties,
		   diagonal.translate
		   (x+1F + halfWeight, width/2),
		   diagonal.translate
		   (x+1F + halfWeight, - width/2));
	Point midPoint = diagonal.translate(x, 0);
	
	Rectangle circle =
	  new Rectangle(midPoint.x - 3,
			midPoint.y - 3,
			6, 6);
	g.drawCircle(g.getPen(1),
		     circle);
      } else {
	g.drawLine(properties,
		   diagonal.translate
		   (x - halfWeight, width/2),
		   diagonal.translate
		   (x - halfWeight, - width/2));
	g.drawLine(properties,
		   diagonal.translate
		   (x + halfWeight, width/2),
		   diagonal.translate
		   (x + halfWeight, - width/2));
      }
    }
  }
}
