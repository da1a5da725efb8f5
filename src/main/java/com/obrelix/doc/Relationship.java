/*
 * Models and draws the line between two figures, which are its two leaders. update() must run
 * before paint, paintHighlight or overlaps, because it builds the geometry they read. For the
 * adopted type that geometry is a chain of ADOPTION_N curve segments plus one straight end segment
 * in adoptionDiagonals. Otherwise it is one Diagonal between the figure centres, whose width comes
 * from the marker, cut and conflict flags and the type, and update() first swaps the leaders so
 * the first is leftmost, carrying the left and right marker properties along. setProperty rewrites
 * related properties so the type and the flags stay in allowed combinations.
 */
package com.obrelix.doc;

import com.obrelix.client.Framework;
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

  /**
   * Line width when the conflict flag is set but no end marker or cut is; the conflict overlay in
   * paint zigzags with amplitude 4 inside it.
   */
  private static final int CONFLICT_WIDTH = 8;

  /**
   * Width used whenever an end marker or cut is on; it is also the gap the adoption curve stops
   * short of the second figure, which the final straight segment then covers.
   */
  private static final int CUT_WIDTH = 11;

  /**
   * The spiritual width is 2 + 6*2 = 14; the narrow radius also sets the offset of the two double
   * lines in paint.
   */
  private static final int SPIRITUAL_NARROW_RADIUS = 2;
  private static final int SPIRITUAL_WIDE_RADIUS = 6;
  private static final int SPIRITUAL_WIDTH =
    SPIRITUAL_NARROW_RADIUS + SPIRITUAL_WIDE_RADIUS*2;

  /**
   * Number of curved segments in an adoption curve; adoptionDiagonals holds ADOPTION_N + 1
   * entries, the last being the straight arrow segment.
   */
  private static final int ADOPTION_N = 15;
  private static final int ADOPTION_WIDTH = CUT_WIDTH;

  // The straight line between the two figures; null for adoption curves.
  private Diagonal diagonal;
  /**
   * Built only by the adopted branch of update(); each index i below ADOPTION_N joins curve points
   * i and i + 1.
   */
  private Diagonal[] adoptionDiagonals;
  // Actual width of the line.
  int width;

  /**
   * Links the figures in the given order; update() may later swap them so the first is leftmost.
   */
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
    Framework.KEY_DRAW, 1,
    Framework.KEY_PENCOLOR, 1,

    Framework.KEY_RELATIONSHIP, 1,

    Framework.KEY_RELATIONSHIP_CONFLICT, 0,
    Framework.KEY_RELATIONSHIP_CUT, 0,
    Framework.KEY_RELATIONSHIP_LEFT, 0,
    Framework.KEY_RELATIONSHIP_RIGHT, 0
  };

  // MEMBER FUNCTIONS

  void unlink(Element l) {
    super.unlink(l);
    // A relationship needs both figures, so unlinking any element disposes it.
    dispose();
  }

  void update() {
    // With fewer than two leaders nothing is rebuilt and the geometry from an earlier update, if
    // any, stays.
    if (leaders.size() < 2) {
      return;
    }
    left = (Figure)(leaders.elementAt(0));
    right = (Figure)(leaders.elementAt(1));

    if (properties.getValue(Framework.KEY_RELATIONSHIP) == Framework.RELATIONSHIP_ADOPTED) {
      // Adoption: a curve from below the first figure to the side
      // of the second one.
      diagonal = null;
      width = ADOPTION_WIDTH;
      int x1 = left.position.x;
      int y1 = left.getInnerRange().p2.y;
      int x2, y2;
      int drawDir;
      // drawDir is +1 when the second figure's centre is at or right of the first's, -1 otherwise;
      // it picks the side of the second figure the curve ends on.
      if (right.position.x >= x1) {
	drawDir = 1;
      } else {
	drawDir = -1;
      }
      if (drawDir > 0) {
	// Stop CUT_WIDTH short of the near inner edge: with that edge at x = 100 and drawDir 1, x2 =
	// 89 and the last segment runs from 89 to 100, ending on the edge.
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
      // Segments 0 to 14 follow the curve points; slot 15 is filled below.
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
      // The range is the union of all 16 segment ranges, so it covers the whole curve.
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
      int l = properties.getValue(Framework.KEY_RELATIONSHIP_LEFT);
      int r = properties.getValue(Framework.KEY_RELATIONSHIP_RIGHT);
      properties.setValue(Framework.KEY_RELATIONSHIP_LEFT, r);
      properties.setValue(Framework.KEY_RELATIONSHIP_RIGHT, l);
    }
    
    // Whether we have any special stuff on the ends or not.
    if (properties.getLogicalValue(Framework.KEY_RELATIONSHIP_LEFT) ||
	properties.getLogicalValue(Framework.KEY_RELATIONSHIP_RIGHT) ||
	properties.getLogicalValue(Framework.KEY_RELATIONSHIP_CUT)) {
      // Width priority: any marker or cut gives 11, else conflict gives 8, else the type decides
      // (double, triple or rough 8, spiritual 14, any other 1).
      width = CUT_WIDTH;
    } else if (properties.getLogicalValue(Framework.KEY_RELATIONSHIP_CONFLICT)) {
      width = CONFLICT_WIDTH;
    } else {
      switch(properties.getValue(Framework.KEY_RELATIONSHIP)) {
      case Framework.RELATIONSHIP_DOUBLE:
      case Framework.RELATIONSHIP_TRIPLE:
      case Framework.RELATIONSHIP_ROUGH:
	width = 8;
	break;
      case Framework.RELATIONSHIP_SPIRITUAL:
	width = SPIRITUAL_WIDTH;
	break;	
      default:
	width = 1;
	break;
      }
    }

    // The diagonal runs between the figure centres with the chosen width, and its range becomes
    // the element's range.
    diagonal = new Diagonal(left.position,
			    right.position,
			    width);

    setRange(diagonal.getRange());
    super.update();
  }

  // OVERRIDDEN

  int getElementIndex() {
    return Framework.ELEMENT_RELATIONSHIP;
  }

  int getBarIndex() {
    return Framework.BAR_RELATIONSHIP;
  }

  boolean isDragable() {
    return false;
  }

  void paintHighlight(Graphics g) {
    // Adopted: highlight every segment, then fill a selection-pen circle at the start of segments
    // 1 to 15, which are the joints between neighbouring segments.
    if (properties.getValue(Framework.KEY_RELATIONSHIP) == Framework.RELATIONSHIP_ADOPTED) {
      for (int i = 0; i <= ADOPTION_N; ++i) {
	adoptionDiagonals[i].paintHighlight(g);
      }
      // Draw pie circles for each intersection
      for (int i = 1; i <= ADOPTION_N; ++i) {
	Point p1 = adoptionDiagonals[i].getP1();
	Rectangle range = new Rectangle(p1,
					ADOPTION_WIDTH + 1,
					ADOPTION_WIDTH + 1);
	g.fillCircle(g.getPen(Framework.PEN_SELECTION),
		     range);
      }
    } else {
      diagonal.paintHighlight(g);
    }
  }

  boolean overlaps(Rectangle r) {
    // An adoption curve overlaps r if any one of its 16 segments does.
    if (properties.getValue(Framework.KEY_RELATIONSHIP) == Framework.RELATIONSHIP_ADOPTED) {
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
    // Type 0 is allowed only together with the conflict flag; without it a request for 0 becomes a
    // single line.
    if ((index == Framework.KEY_RELATIONSHIP) && (value == 0)) {
      if (!properties.getLogicalValue(Framework.KEY_RELATIONSHIP_CONFLICT)) {
	value = Framework.RELATIONSHIP_SINGLE;
      }
    }
    // Clearing conflict while the type is 0 would leave no line type, so the type falls back to
    // single.
    if ((properties.getValue(Framework.KEY_RELATIONSHIP) == 0) &&
	(index == Framework.KEY_RELATIONSHIP_CONFLICT) &&
	(value == 0)) {
      properties.setValue(Framework.KEY_RELATIONSHIP, Framework.RELATIONSHIP_SINGLE);
    }

    // Conflict can sit on a double, triple or rough line; on any other type, switching it on
    // resets the type to 0, leaving the conflict zigzag alone.
    if ((index == Framework.KEY_RELATIONSHIP_CONFLICT) &&
	(value == 1) &&
	(properties.getValue(Framework.KEY_RELATIONSHIP) != Framework.RELATIONSHIP_DOUBLE) &&
	(properties.getValue(Framework.KEY_RELATIONSHIP) != Framework.RELATIONSHIP_TRIPLE) &&
	(properties.getValue(Framework.KEY_RELATIONSHIP) != Framework.RELATIONSHIP_ROUGH)) {
      properties.setValue(Framework.KEY_RELATIONSHIP, 0);
    }
    
    // The converse: choosing a type other than 0, double, triple or rough clears conflict.
    if ((index == Framework.KEY_RELATIONSHIP) &&
	(value != 0) &&
	(value != Framework.RELATIONSHIP_DOUBLE) &&
	(value != Framework.RELATIONSHIP_TRIPLE) &&
	(value != Framework.RELATIONSHIP_ROUGH)) {
      properties.setValue(Framework.KEY_RELATIONSHIP_CONFLICT, 0);
    }
    
    // End markers only exist for types up to 4.
    if ((index == Framework.KEY_RELATIONSHIP) && (value > Framework.RELATIONSHIP_ROUGH)) {
      properties.setValue(Framework.KEY_RELATIONSHIP_LEFT, 0);
      properties.setValue(Framework.KEY_RELATIONSHIP_RIGHT, 0);
    }

    // Switching to type 4 without end markers puts one on the lower figure.
    if ((index == Framework.KEY_RELATIONSHIP) &&
	(value == Framework.RELATIONSHIP_ROUGH) &&
	!properties.getLogicalValue(Framework.KEY_RELATIONSHIP_LEFT) &&
	!properties.getLogicalValue(Framework.KEY_RELATIONSHIP_RIGHT)) {
      // Equal y puts the marker on the right figure; left and right are the ones set by the last
      // update().
      if (left.position.y <= right.position.y) {
	properties.setValue(Framework.KEY_RELATIONSHIP_RIGHT, 1);
      } else {
	properties.setValue(Framework.KEY_RELATIONSHIP_LEFT, 1);
      }
    }

    // Adopted and spiritual lines carry no cut or markers, so those are cleared; the switch below
    // does the reverse, where turning on a cut or marker changes those two types to single.
    if ((index == Framework.KEY_RELATIONSHIP) &&
	((value == Framework.RELATIONSHIP_ADOPTED) ||
	 (value == Framework.RELATIONSHIP_SPIRITUAL))) {
      properties.setValue(Framework.KEY_RELATIONSHIP_CUT, 0);
      properties.setValue(Framework.KEY_RELATIONSHIP_LEFT, 0);
      properties.setValue(Framework.KEY_RELATIONSHIP_RIGHT, 0);
    }

    switch (index) {
    case Framework.KEY_RELATIONSHIP_CUT:
    case Framework.KEY_RELATIONSHIP_LEFT:
    case Framework.KEY_RELATIONSHIP_RIGHT:
      if (value != 0) {
	switch(properties.getValue(Framework.KEY_RELATIONSHIP)) {
	case Framework.RELATIONSHIP_ADOPTED:
	case Framework.RELATIONSHIP_SPIRITUAL:
	  properties.setValue(Framework.KEY_RELATIONSHIP, Framework.RELATIONSHIP_SINGLE);
	  break;
	default:
	  break;
	}
      }
      break;
    default:
      break;
    }
    
    // Only the requested key goes through super.setProperty, possibly with a value rewritten
    // above; the related keys were written straight into properties.
    return super.setProperty(index, value);
  }

  int getPaintIndex() {
    return Framework.PAINT_RELATIONSHIPS;
  }

  void paint(Graphics g) {
    if (properties.getValue(Framework.KEY_RELATIONSHIP) == Framework.RELATIONSHIP_ADOPTED) {
      // The last segment becomes a filled triangle with a vertical base 10 tall at (x2, y2) and
      // its tip at the segment's far end, pointing at the second figure; only segments 0 to 14 are
      // stroked.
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

    // Distances along the diagonal from the left centre; markers move them inward and the body is
    // drawn between them.
    float startPos, endPos;
    startPos = 0;
    endPos = diagonal.len;

    // Marker at the left end.
    if (properties.getLogicalValue(Framework.KEY_RELATIONSHIP_LEFT)) {
      FigureTag lt = left.getTag();
      // The marker starts clear of the figure: with width 11 and a figure width of 40 its base
      // sits 11 + 20 = 31 along the line.
      startPos = width + left.getWidth()/2;
      // Move outward until the marker no longer overlaps the tag.
      Rectangle lr = lt.getInnerRange();
      
      // Seven points of the triangle are tested, using integer offsets; for width 11 they are the
      // tip 11 back, points 7 back and 1 across, points 3 back and 3 across, and the base corners
      // 5 across. startPos grows by 1 until none of them falls in the tag's inner range.
      while(lr.contains(diagonal.translate(startPos - width, 0)) ||
	    lr.contains(diagonal.translate(startPos - 2*width/3, width/6)) ||
	    lr.contains(diagonal.translate(startPos - 2*width/3, -width/6)) ||
	    lr.contains(diagonal.translate(startPos - width/3, width/3)) ||
	    lr.contains(diagonal.translate(startPos - width/3, -width/3)) ||
	    lr.contains(diagonal.translate(startPos, width/2)) ||
	    lr.contains(diagonal.translate(startPos, - width/2))) {
	
	startPos += 1;
      }
      
      // Triangle with its base across the line at startPos and its tip width back toward the left
      // figure.
      Point pArrowhead[] = {
	diagonal.translate(startPos, width/2),
	diagonal.translate(startPos - width, 0),
	diagonal.translate(startPos, - width/2)
      };
      
      switch(properties.getValue(Framework.KEY_RELATIONSHIP_LEFT)) {
      case Framework.RELATIONSHIPARROW_SOLID:
	g.fillPolygon(properties,
		      pArrowhead);
	break;
      case Framework.RELATIONSHIPARROW_HOLLOW:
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
      case Framework.RELATIONSHIPARROW_DOUBLE:
	// Double chevron
	g.drawLine(properties,
		   pArrowhead[0],
		   pArrowhead[1]);
	g.drawLine(properties,
		   pArrowhead[1],
		   pArrowhead[2]);
	// A second chevron, shifted half a width toward the body.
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
	switch(properties.getValue(Framework.KEY_RELATIONSHIP)) {
	case Framework.RELATIONSHIP_DOUBLE:
	case Framework.RELATIONSHIP_TRIPLE:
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
    if (properties.getLogicalValue(Framework.KEY_RELATIONSHIP_RIGHT)) {
      // Mirror of the left end: the base sits at len minus width minus half the right figure's
      // width, and the tip is width further along toward the right figure.
      endPos = diagonal.len - width - right.getWidth()/2;
      Point pArrowhead[] = {
	diagonal.translate(endPos, width/2),
	diagonal.translate(endPos + width, 0),
	diagonal.translate(endPos, - width/2)
      };
      
      switch(properties.getValue(Framework.KEY_RELATIONSHIP_RIGHT)) {
      case Framework.RELATIONSHIPARROW_SOLID:
	g.fillPolygon(properties,
		      pArrowhead);
	break;
      case Framework.RELATIONSHIPARROW_HOLLOW:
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
      case Framework.RELATIONSHIPARROW_DOUBLE:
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
	switch(properties.getValue(Framework.KEY_RELATIONSHIP)) {
	case Framework.RELATIONSHIP_DOUBLE:
	case Framework.RELATIONSHIP_TRIPLE:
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
    
    switch(properties.getValue(Framework.KEY_RELATIONSHIP)) {
    case Framework.RELATIONSHIP_SINGLE:
      // The standard single straight line.
      g.drawLine(properties,
		 diagonal.translate(startPos, 0),
		 diagonal.translate(endPos, 0));
      break;
    case Framework.RELATIONSHIP_DOUBLE:
      // Double line
      g.drawLine(properties,
		 diagonal.translate(startPos, SPIRITUAL_NARROW_RADIUS),
		 diagonal.translate(endPos, SPIRITUAL_NARROW_RADIUS));
      // The second line mirrors the first on the other side, so the pair lies 4 apart.
      g.drawLine(properties,
		 diagonal.translate(startPos, - SPIRITUAL_NARROW_RADIUS),
		 diagonal.translate(endPos, - SPIRITUAL_NARROW_RADIUS));
      break;
    case Framework.RELATIONSHIP_TRIPLE:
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
    case Framework.RELATIONSHIP_ROUGH:
      // Zigzag
      {
	float halfCycleWidth = 1.25F;
	// The step is stretched so a whole number of half cycles fits: length 10 gives ceil(10/1.25) =
	// 8 steps of 1.25, length 11 gives 9 steps of about 1.22.
	float halfCycles =
	  (float)Math.ceil((endPos - startPos)/
			   halfCycleWidth);
	float cycleWidth = (endPos - startPos)/halfCycles;

	float x = startPos;
      
	// Each stroke goes from one side, 1.25 across, to the other side one step on, and the sign
	// flips every time; stopping when under half a step remains keeps float rounding from adding a
	// stroke past endPos.
	while(x < endPos - cycleWidth/2) {
	  g.drawLine(properties,
		     diagonal.translate(x, halfCycleWidth),
		     diagonal.translate(x + cycleWidth, -halfCycleWidth));
	  x += cycleWidth;
	  halfCycleWidth = -halfCycleWidth;
	}
	break;
      }
    case Framework.RELATIONSHIP_DOTTED:
      // Dotted line
      g.drawDottedLine(properties,
		       diagonal.translate(startPos, 0),
		       diagonal.translate(endPos, 0));
      break;
    case Framework.RELATIONSHIP_SPIRITUAL:
      // Scalloped effect
      {
	float arcAngle = 180;
	float ovalWidth = 2;
	float bigOvalWidth = 6.0F; // both dimensions
	float ovalSpace = bigOvalWidth + 1.0F;
	
	// Find angle between first and last
	Point p1 = diagonal.translate(startPos, 0);
	Point p2 = diagonal.translate(endPos, 0);
	
	// dipOrientation is the line's direction plus 90, so the half arcs open across the line;
	// adding 180 after each dip flips the next arc to the other side.
	int dipOrientation = GMath.atan2(p2.x - p1.x,
				    p2.y - p1.y);
	dipOrientation += 90;
	
	// Dips start 6 in and repeat every 7 while more than 2 remain: a span of 30 gets dips at 6,
	// 13, 20 and 27.
	for (float dipPos = startPos + bigOvalWidth;
	     dipPos < endPos - ovalWidth;
	     dipPos += ovalSpace) {

	  Point dipCenter = diagonal.translate(dipPos, 0);
	  // Each dip draws a half arc of radius 2 and one of radius 6 about the same centre.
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
    if (properties.getLogicalValue(Framework.KEY_RELATIONSHIP_CONFLICT)) {
      // Same zigzag as the rough line but with amplitude 4 over the span between the markers:
      // length 30 gives ceil(7.5) = 8 steps of 3.75.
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
    
    if (properties.getLogicalValue(Framework.KEY_RELATIONSHIP_CUT)) {
      // Clear a small box at the midpoint and draw bars across it.
      float x = diagonal.len/2;
      // x is the midpoint of the full diagonal, not of the span left between markers; the box
      // reaches 3 either side of it along the line.
      float halfWeight = 3F;
      // The corners lie width/2 either side across the line, so the blanked box is 6 long and as
      // wide as the line's width.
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
      // The clear pen blanks the line under the box; when the element is selected, the selection
      // pen fills it again.
      g.fillPolygon
	(g.getPen(Framework.PEN_CLEAR),
	 pCutCurve);
      if (isSelected()) {
	g.fillPolygon
	  (g.getPen(Framework.PEN_SELECTION),
	   pCutCurve);
      }
      
      // Repaired: the two bars sit 1 further out, at 4 either side, with a 6 by 6 circle at the
      // midpoint; otherwise the bars lie on the box edges at 3 either side.
      if (properties.getValue(Framework.KEY_RELATIONSHIP_CUT) == Framework.RELATIONSHIPCUT_REPAIRED) {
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
	g.drawCircle(g.getPen(Framework.PEN_STANDARD),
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
