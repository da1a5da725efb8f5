/*
 * Builds a closed polygon of vertices and edge Diagonals that wraps a household's Figures and
 * ParentBars while bending away from nearby Figures outside it. The constructor runs in a fixed
 * order: it spans the given elements' inner ranges, collects every overlapping element into the
 * basis, computes each bounding element's center and padded corners plus outerRange, then traces
 * the polygon. Tracing splits the elements about a least-squares line through the household's
 * centers. It walks the top side left to right with an UpperPathMaker and the bottom side right to
 * left with a LowerPathMaker, and both append to the shared vertices vector.
 */
package com.obrelix.doc;

import com.obrelix.client.Point;
import com.obrelix.client.Rectangle;

import java.util.Enumeration;
import java.util.Vector;

class HouseholdShape {

	// Finds the upper part of a household's outer envelope.
	// Also the base class of LowerPathMaker.
	private class UpperPathMaker {
		/**
		 * Funnel state: anchor is the last vertex emitted; lowerBounds is a convex chain from
		 * anchor built from included points that the path must stay on or above, and upperBounds
		 * is a chain built from excluded points that it must stay on or below.
		 */
		Point anchor;
		Vector upperBounds;
		Vector lowerBounds;

		/**
		 * Height gained per unit of x moving rightwards, with y growing downwards; a zero or
		 * negative x step counts as 1, so points sharing an x do not divide by zero. Example:
		 * (0,10) to (4,2) gives 8/4 = 2.
		 */
		float slope(Point p1, Point p2) {
			return (float) (p1.y - p2.y) / Math.max(1, p2.x - p1.x);
		}

		float endSlope(Vector bounds, Point p) {
			Point q = (Point) bounds.lastElement();
			return slope(q, p);
		}

		float endSlope(Vector bounds) {
			Point p = (Point) bounds.elementAt(bounds.size() - 2);
			Point q = (Point) bounds.lastElement();
			return slope(p, q);
		}

		float startSlope(Vector bounds, Point p) {
			Point q = (Point) bounds.firstElement();
			return slope(q, p);
		}

		float startSlope(Vector bounds) {
			Point p = (Point) bounds.firstElement();
			Point q = (Point) bounds.elementAt(1);
			return slope(p, q);
		}

		/**
		 * The first call only seeds the anchor; later calls must come in non-decreasing x order,
		 * as getPath feeds them.
		 */
		void include(Point newP) {
			if (anchor == null) {
				vertices.addElement(newP);
				anchor = newP;
				upperBounds = new Vector();
				lowerBounds = new Vector();
				upperBounds.addElement(anchor);
				lowerBounds.addElement(anchor);
				return;
			}
			// Pops lowerBounds until its slopes strictly fall, so with only includes it traces the
			// upper convex hull.
			while (lowerBounds.size() > 1
					&& endSlope(lowerBounds, newP) >= endSlope(lowerBounds))
				lowerBounds.removeElementAt(lowerBounds.size() - 1);
			// When the new point rises above the first edge of the excluded chain, the path must
			// bend beneath that excluded point, so that point becomes the new anchor and is
			// emitted as a vertex.
			while (upperBounds.size() > 1
					&& startSlope(upperBounds) < startSlope(upperBounds, newP)) {
				upperBounds.removeElementAt(0);
				anchor = (Point) upperBounds.elementAt(0);
				lowerBounds = new Vector();
				lowerBounds.addElement(anchor);
				vertices.addElement(anchor);
			}
			lowerBounds.addElement(newP);
		} // include

		/**
		 * Mirror of include with the roles of the two chains swapped: excluded points build
		 * upperBounds, and the anchor advances along lowerBounds when a point dips below it.
		 */
		void exclude(Point p) {
			while (upperBounds.size() > 1
					&& endSlope(upperBounds, p) <= endSlope(upperBounds))
				upperBounds.removeElementAt(upperBounds.size() - 1);
			while (lowerBounds.size() > 1
					&& startSlope(lowerBounds) > startSlope(lowerBounds, p)) {
				lowerBounds.removeElementAt(0);
				anchor = (Point) lowerBounds.elementAt(0);
				upperBounds = new Vector();
				upperBounds.addElement(anchor);
				vertices.addElement(anchor);
			}
			upperBounds.addElement(p);
		}

		/**
		 * Drops lowerBounds' first entry, which is the anchor already in vertices, then emits the
		 * rest; leftover upperBounds points add no vertices.
		 */
		void finish() {
			lowerBounds.removeElementAt(0);
			while (!lowerBounds.isEmpty()) {
				anchor = (Point) lowerBounds.firstElement();
				lowerBounds.removeElementAt(0);
				vertices.addElement(anchor);
			}
		}
	} // UpperPathMaker

	//
	// LowerPathMaker. A class for finding the lower
	// part of a household's outer encompassing envelope.
	//
	private class LowerPathMaker extends UpperPathMaker {

		/**
		 * Flips both axes so that the same funnel logic, fed points from right to left, traces the
		 * bottom side.
		 */
		float slope(Point p1, Point p2) {
			return (float) (p2.y - p1.y) / Math.max(1, p1.x - p2.x);
		}

	}

	/**
	 * range is the element's inner range, widened by its tag and by its ParentBar when that bar is
	 * in figs; centerX, centerY and the corners are filled only for bounding (non-ParentBar)
	 * entries in getOuterRange; index is the position in the basis.
	 */
	private static class BasisElement {
		Element element;
		boolean fromVector;
		boolean bounding;
		Rectangle range;
		int centerX;
		int centerY;
		Point ul, ur, ll, lr;
		int index;

		// Sort on centerX.
		static void sort(BasisElement[] bounds) {
			// Ties on centerX fall back to index, which is distinct per entry, so equal centers
			// keep a fixed order.
			new Sorter(bounds) {
				int compare(Object a, Object b) {
					BasisElement ba = (BasisElement) a;
					BasisElement bb = (BasisElement) b;
					if (ba.centerX != bb.centerX)
						return ba.centerX - bb.centerX;
					else
						return ba.index - bb.index; // Make unambiguous.
				}
			}; // Sorter
		}
	} // class BasisElement

	/**
	 * Padding applied through Rectangle.margin to each bounding range before its corners are
	 * taken.
	 */
	private static int MARGIN = 3;

	// The vertices of the household's outer envelope, in order.
	private Vector vertices;

	// A vector of contiguous diagonals describing
	// the outer envelope of a household.
	private Vector segments;

	// A vector of BasisElements for the non-disposed Elements
	// that influence the shape of the household.
	private Vector basis;

	/**
	 * Span of the inner ranges of figs; it is null when figs is empty.
	 */
	private Rectangle innerRange;

	/**
	 * Span of the padded ranges of bounding elements from figs, grown by one more unit on each
	 * side.
	 */
	private Rectangle outerRange;

	// Get the range of the outer envelope.
	Rectangle getRange() {
		// Null when no bounding element came from figs.
		if (outerRange == null)
			return null;
		else
			return new Rectangle(outerRange);
	}

	// Find the range of Figures in a given Vector.
	private static Rectangle getInnerRange(Vector figs) {
		Rectangle range = null;
		Element element;

		Enumeration e = figs.elements();
		while (e.hasMoreElements()) {
			element = (Element) e.nextElement();
			if (range == null)
				range = element.getInnerRange();
			else
				range = Rectangle.span(range, element.getInnerRange());
		}
		return range;
	}

	// Get the Vector of "basis" Elements that determine
	// how the inner range of the household must be expanded.
	private Vector getBasis(Vector figs) {
		Element element;
		FigureTag ft;
		ParentBar pb;
		BasisElement bounds;
		// Scans all Elements; Figures outside figs are kept as obstacles (fromVector false), while
		// ParentBars outside figs are skipped.
		Vector basis = new Vector();
		int count = 0;

		Enumeration e = Element.elements();
		while (e.hasMoreElements()) {
			element = (Element) e.nextElement();
			if (!((element instanceof Figure) || figs.contains(element)))
				continue;
			if (!element.getInnerRange().overlaps(innerRange))
				continue;
			if (element.isDisposed())
				continue;
			bounds = new BasisElement();
			bounds.element = element;
			bounds.fromVector = figs.contains(element);
			bounds.range = element.getInnerRange();
			bounds.bounding = !(element instanceof ParentBar);
			if (element instanceof Figure) {
				pb = ((Figure) element).getParentBar();
				if ((pb != null) && figs.contains(pb))
					bounds.range = Rectangle.span(bounds.range,
							pb.getInnerRange());
				ft = ((Figure) element).getTag();
				if (ft != null)
					bounds.range = Rectangle.span(bounds.range, ft
							.getInnerRange());
			}
			basis.addElement(bounds);
			// Numbered only after passing all three filters, so index equals the position in the
			// returned vector.
			bounds.index = count++;
		}
		return basis;
	} // getBasis

	// Constructor.
	// Precondition: Assumes Elements in figs are all
	// Figures or ParentBars and that at least one exists.
	//
	HouseholdShape(Vector figs) {
		// Each step reads what the previous one set: getBasis needs innerRange, and getPath needs
		// the centers, corners and outerRange from getOuterRange.
		innerRange = getInnerRange(figs);
		basis = getBasis(figs);
		getOuterRange();
		getPath(figs);
	} // constructor

	private int getLowerIndexOfNearSegment(Point p) {

		// Edges are tested from the closing one (last to first vertex) onward; index is the edge's
		// first vertex. With 4 vertices the order is edge (3,0), then (0,1), (1,2) and (2,3).
		int index = vertices.size() - 1;
		Point p1;
		Point p2 = (Point) vertices.lastElement();
		Enumeration e = vertices.elements();
		while (e.hasMoreElements()) {
			p1 = p2;
			p2 = (Point) e.nextElement();
			// A point counts as near when it overlaps the width-1 Diagonal of the edge; the first
			// such edge wins, and -1 means none.
			if (new Diagonal(p1, p2, 1).overlaps(new Rectangle(p, p)))
				return index;
			index = nextIndex(index);
		}
		return -1;
	} // getLowerIndexOfNearSegment

	boolean selectedBy(Point p) {
		return getLowerIndexOfNearSegment(p) >= 0;
	}

	private int nextIndex(int i) {
		if (++i >= vertices.size())
			i = 0;
		return i;
	}

	private int prevIndex(int i) {
		if (--i < 0)
			i = vertices.size() - 1;
		return i;
	}

	// Area of the bounding box of the given points.
	private int area(Vector v) {
		Point p1;
		int left;
		int right;
		int top;
		int bottom;

		// Returns 0 for a single point or collinear points along an axis.
		p1 = (Point) v.firstElement();
		left = right = p1.x;
		top = bottom = p1.y;
		Enumeration e = v.elements();
		while (e.hasMoreElements()) {
			p1 = (Point) e.nextElement();
			left = Math.min(left, p1.x);
			right = Math.max(right, p1.x);
			top = Math.min(top, p1.y);
			bottom = Math.max(bottom, p1.y);
		}
		return (right - left) * (bottom - top);
	}

	// Appends to path the envelope vertices lying between the segments
	// nearest its last and its first point, going in one of the two
	// directions, chosen by comparing the bounding-box areas of both.
	void modifyEnvelope(Vector path) {
		Point start = (Point) path.firstElement();
		Point stop = (Point) path.lastElement();

		int startIndex = getLowerIndexOfNearSegment(start);
		int stopIndex = getLowerIndexOfNearSegment(stop);

		// Both ends touch the same edge, so the whole loop is appended, starting at startIndex and
		// going backwards until it returns there.
		if (startIndex == stopIndex) {
			int vertexIndex = startIndex;
			while (true) {
				path.addElement(vertices.elementAt(vertexIndex));
				vertexIndex = prevIndex(vertexIndex);
				if (vertexIndex == startIndex)
					return;
			} // while (true)
		} // if (startIndex == stopIndex)

		// Example with 6 vertices, start on edge 1 and stop on edge 4: the forward route appends
		// 5, 0, 1 and the backward route appends 4, 3, 2.
		int nextStartIndex = nextIndex(startIndex);
		int nextStopIndex = nextIndex(stopIndex);

		Vector clockwisePath = new Vector(); // Alternate path.
		clockwisePath.addElement(stop);
		int vertexIndex = nextStopIndex;
		while (vertexIndex != nextStartIndex) {
			clockwisePath.addElement(vertices.elementAt(vertexIndex));
			vertexIndex = nextIndex(vertexIndex);
		}
		clockwisePath.addElement(start);

		int clockwiseArea = area(clockwisePath);

		Vector counterclockwisePath = new Vector(); // Alternate path.
		counterclockwisePath.addElement(stop);
		vertexIndex = stopIndex;
		while (vertexIndex != startIndex) {
			counterclockwisePath.addElement(vertices.elementAt(vertexIndex));
			vertexIndex = prevIndex(vertexIndex);
		}
		counterclockwisePath.addElement(start);

		int counterclockwiseArea = area(counterclockwisePath);

		// The route whose bounding box is larger is appended; on a tie the backward route is used.
		if (clockwiseArea > counterclockwiseArea) {
			vertexIndex = nextStopIndex;
			while (vertexIndex != nextStartIndex) {
				path.addElement(vertices.elementAt(vertexIndex));
				vertexIndex = nextIndex(vertexIndex);
			} // while
		}

		else {

			vertexIndex = stopIndex;
			while (vertexIndex != startIndex) {
				path.addElement(vertices.elementAt(vertexIndex));
				vertexIndex = prevIndex(vertexIndex);
			} // while
		} // else

	} // modifyEnvelope

	private void getOuterRange() {
		BasisElement bounds;

		outerRange = null;
		Enumeration e = basis.elements();
		while (e.hasMoreElements()) {
			bounds = (BasisElement) e.nextElement();
			if (!bounds.bounding)
				continue;
			// Integer division, so a range from 3 to 8 has center 5.
			bounds.centerX = (bounds.range.p1.x + bounds.range.p2.x) / 2;
			bounds.centerY = (bounds.range.p1.y + bounds.range.p2.y) / 2;
			Rectangle r1 = Rectangle.margin(bounds.range, MARGIN);
			bounds.ul = r1.p1;
			bounds.ur = new Point(r1.p2.x, r1.p1.y);
			bounds.ll = new Point(r1.p1.x, r1.p2.y);
			bounds.lr = r1.p2;
			if (bounds.fromVector) {
				Rectangle r2 = new Rectangle(bounds.ul, bounds.lr);
				if (outerRange == null)
					outerRange = r2;
				else
					outerRange = Rectangle.span(outerRange, r2);
			} // if basis Element from passed in Vector
		} // while there are more elements in the basis
		// The one-unit growth is applied after spanning, so it happens once, not once per element.
		if (outerRange != null) {
			outerRange.p1.x--;
			outerRange.p1.y--;
			outerRange.p2.x++;
			outerRange.p2.y++;
		}
	} // getOuterRange

	private void getPath(Vector figs) {

		if (basis.isEmpty())
			return;

		BasisElement bounds;
		BasisElement leftmost = null;
		BasisElement rightmost = null;

		Enumeration e = basis.elements();
		while (e.hasMoreElements()) {
			bounds = (BasisElement) e.nextElement();
			if (!bounds.bounding)
				continue;
			if (!bounds.fromVector)
				continue;
			// Strict comparisons keep the earliest element in the basis when centers tie.
			if (leftmost == null)
				leftmost = bounds;
			else if (leftmost.centerX > bounds.centerX)
				leftmost = bounds;
			if (rightmost == null)
				rightmost = bounds;
			else if (rightmost.centerX < bounds.centerX)
				rightmost = bounds;
		}

		// Every household center shares one x, so the least-squares slope would divide by zero;
		// the shape is the outer rectangle instead, with its right and bottom vertices one unit
		// inside outerRange's far corner.
		if (leftmost.centerX == rightmost.centerX) {
			vertices = new Vector();
			vertices.addElement(new Point(outerRange.p1.x, outerRange.p1.y));
			vertices
					.addElement(new Point(outerRange.p2.x - 1, outerRange.p1.y));
			vertices.addElement(new Point(outerRange.p2.x - 1,
					outerRange.p2.y - 1));
			vertices
					.addElement(new Point(outerRange.p1.x, outerRange.p2.y - 1));
			computeSegments();
			return;
		}

		// Sums for a least-squares fit over household centers only. Example: centers (0,0) and
		// (10,10) give n=2, s1=10, s2=10, s3=100, s4=100, so m = 100/100 = 1 and b = 0.
		int n = 0; // Number of basis Elements from figs.
		float s1 = 0;
		float s2 = 0;
		float s3 = 0;
		float s4 = 0;
		float s5 = 0;

		e = basis.elements();
		while (e.hasMoreElements()) {
			bounds = (BasisElement) e.nextElement();
			if (!bounds.bounding)
				continue;
			if (!bounds.fromVector)
				continue;
			++n;
			s1 += bounds.centerX;
			s2 += bounds.centerY;
			s3 += bounds.centerX * bounds.centerX;
			s4 += bounds.centerX * bounds.centerY;
			s5 += bounds.centerY * bounds.centerY;
		}

		// Least-squares line through the centers: y = m * x + b.
		float m = (n * s4 - s1 * s2) / (n * s3 - s1 * s1);
		float b = (s2 - m * s1) / n;

		Vector topBasis = new Vector();
		Vector bottomBasis = new Vector();
		e = basis.elements();
		while (e.hasMoreElements()) {
			bounds = (BasisElement) e.nextElement();
			if (!bounds.bounding)
				continue;
			if (bounds == leftmost)
				continue;
			if (bounds == rightmost)
				continue;
			// A center on or above the line (smaller y) goes to the top side; obstacles are split
			// the same way, and the two end elements are left out because they open and close both
			// chains.
			if (bounds.centerY <= m * bounds.centerX + b)
				topBasis.addElement(bounds);
			else
				bottomBasis.addElement(bounds);
		}

		BasisElement[] topBounds = new BasisElement[topBasis.size()];
		topBasis.copyInto(topBounds);
		BasisElement.sort(topBounds);

		BasisElement[] bottomBounds = new BasisElement[bottomBasis.size()];
		bottomBasis.copyInto(bottomBounds);
		BasisElement.sort(bottomBounds);

		vertices = new Vector();

		// The top side runs from leftmost's upper-left corner to rightmost's upper-right corner,
		// feeding corners in non-decreasing x; a household element's outline is walked lower-left,
		// upper-left, upper-right, lower-right.
		UpperPathMaker topMaker = new UpperPathMaker();
		topMaker.include(leftmost.ul);
		topMaker.include(leftmost.ur);

		for (int k = 0; k < topBounds.length; ++k)
			if (topBounds[k].fromVector) {
				topMaker.include(topBounds[k].ll);
				topMaker.include(topBounds[k].ul);
				topMaker.include(topBounds[k].ur);
				topMaker.include(topBounds[k].lr);
			} else {
				topMaker.exclude(topBounds[k].ul);
				topMaker.exclude(topBounds[k].ll);
				topMaker.exclude(topBounds[k].lr);
				topMaker.exclude(topBounds[k].ur);
			}

		topMaker.include(rightmost.ul);
		topMaker.include(rightmost.ur);
		topMaker.finish();

		// Continues appending to the same vertices after the top side, from rightmost's
		// lower-right corner back to leftmost's lower-left corner, with each side's elements
		// visited in falling centerX.
		LowerPathMaker bottomMaker = new LowerPathMaker();
		bottomMaker.include(rightmost.lr);
		bottomMaker.include(rightmost.ll);

		for (int k = bottomBounds.length - 1; k >= 0; --k)
			if (bottomBounds[k].fromVector) {
				bottomMaker.include(bottomBounds[k].ur);
				bottomMaker.include(bottomBounds[k].lr);
				bottomMaker.include(bottomBounds[k].ll);
				bottomMaker.include(bottomBounds[k].ul);
			} else {
				bottomMaker.exclude(bottomBounds[k].lr);
				bottomMaker.exclude(bottomBounds[k].ur);
				bottomMaker.exclude(bottomBounds[k].ul);
				bottomMaker.exclude(bottomBounds[k].ll);
			}

		bottomMaker.include(leftmost.lr);
		bottomMaker.include(leftmost.ll);
		bottomMaker.finish();

		// Segments are rebuilt only after both sides are complete, so edge k joins vertex k to
		// vertex k+1.
		computeSegments();

	} // getPath

	/**
	 * Adds one Diagonal per consecutive vertex pair and then the closing edge from the last vertex
	 * back to the first, so n vertices give n segments.
	 */
	private void computeSegments() {
		segments = new Vector();
		Point p1 = null;
		Point p2 = null;
		Point start = null;
		Enumeration e = vertices.elements();
		while (e.hasMoreElements()) {
			p1 = p2;
			p2 = (Point) e.nextElement();
			if (p1 != null)
				segments.addElement(new Diagonal(p1, p2, 1));
			p1 = p2;
			if (start == null)
				start = p1;
		}
		segments.addElement(new Diagonal(p1, start, 1));
	}

	/**
	 * Enumerates the live vector built by computeSegments.
	 */
	Enumeration getSegments() {
		return segments.elements();
	}

	Enumeration getVertices() {
		return vertices.elements();
	}

} // class HouseholdShape
