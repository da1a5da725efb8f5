/*
 * Lays out and draws the line that joins a child figure to its family bar, and tracks which
 * sibling lines are grouped as twins. The FamilyBar and the Figure are found among this bar's
 * leaders, and the grouped sibling ChildBars are its followers. update reads the leaders and
 * derives a root x on the family bar from a weighted average of the group's children. It then
 * builds either a vertical rectangle or a slanted Diagonal as the range. compareSiblingRank orders
 * siblings left to right for setProperty and updateIdenticalTwinMarker, and paint draws from the
 * cached geometry.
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

//##################################################################
class ChildBar extends Element {
	//##################################################################

	private static final int IMMIGRATION_DIAMETER = 10;
	private static final int IMMIGRATION_GAP =  4;
	/**
	 * The twin marker crosses the lines this many pixels below the family bar's bottom, so its
	 * drop matches the culture arc diameter.
	 */
	private static final int IDENTICAL_TWIN_MARKER_DROP = IMMIGRATION_DIAMETER;

	// property/value pairs
	private static final int[] DEFAULT_PROPERTIES = {
		Framework.KEY_DRAW,	1,
		Framework.KEY_EMPHASIZE,	0,
		Framework.KEY_PENCOLOR,	1,
		Framework.KEY_CHILDSTYLE,	0,
		Framework.KEY_CHILD_CULTURE,	0,
		Framework.KEY_TWIN,	0
	};
	
	/**
	 * Cached copies of the two leaders, refreshed by update and filled lazily where update may not
	 * have run yet.
	 */
	private FamilyBar				familyBar; 	// leader
	private Figure					child; 		// leader
	/**
	 * Set only when the root x differs from the child's x; paintHighlight, overlaps and paint
	 * switch on it.
	 */
	private Diagonal				diagonal; 	// null = vertical
	/**
	 * Point on the family bar where this line starts, shared with siblings through getRootX.
	 */
	private int						rootX;
	/**
	 * Both endpoints are set together or both left null, so paint checks only the first.
	 */
	private Point					identicalTwinMarker1;
	private Point					identicalTwinMarker2;

	//##################################################################
	// constructors

	ChildBar(FamilyBar familyBar, Figure child) {
		// Defaults go in before linking, so property reads during linking see initial values.
		this.properties.init(DEFAULT_PROPERTIES);
		this.link(familyBar);
		this.link(child);
	}

	/**
	 * Used when loading from a blob; leaders are linked later by the reader, so only defaults are
	 * set here.
	 */
	ChildBar(int blobFormat) { super(blobFormat); properties.init(DEFAULT_PROPERTIES); }

	//##################################################################
	// link/unlink

	void unlink(Element element) {
		// Losing a twin sibling only reshapes the body, while losing either leader (family bar or
		// child) leaves nothing to draw, so the bar disposes itself.
		super.unlink(element);
		if (element instanceof ChildBar)
			this.modifyBody();
		else
			this.dispose();
	}

	//##################################################################
	// family bar width

	private int getLineWidth() { int width = 1; if (this.properties.getLogicalValue(Framework.KEY_EMPHASIZE)) width *= 2; return width; }
	
	/**
	 * For the solid-and-dotted style the band holds two lines and a gap, e.g. 3 pixels, or 6 when
	 * emphasized doubles the line width to 2.
	 */
	private int getWidth() { int width = this.getLineWidth(); if (this.properties.getValue(Framework.KEY_CHILDSTYLE) == Framework.CHILDSTYLE_SOLIDANDDOTTED) width *= 3; return width; }

	//##################################################################
	// get

	Figure getChild() {
		// Returns the first Figure leader, or null if there is none.
		Enumeration enumeration = this.leaders.elements();
		while (enumeration.hasMoreElements()) {
			Object object = enumeration.nextElement();
			if (object instanceof Figure) return (Figure)object;
		}
		return null;
	}

	FamilyBar getFamilyBar() {
		Enumeration enumeration = this.leaders.elements();
		while (enumeration.hasMoreElements()) {
			Object object = enumeration.nextElement();
			if (object instanceof FamilyBar) return (FamilyBar)object;
		}
		return null;
	}

	int getElementIndex() { return Framework.ELEMENT_CHILDBAR; }

	int getPaintIndex() { return Framework.PAINT_FAMILIES; }

	int getBarIndex() { return Framework.BAR_CHILD; }

	boolean isDragable() { return false; }

	//##################################################################
	// hit

	void paintHighlight(Graphics graphics) {
		// A slanted line highlights as a rotated band; a vertical one uses the base rectangle
		// highlight.
		if (this.diagonal != null)
			this.diagonal.paintHighlight(graphics);
		else
			super.paintHighlight(graphics);
	}

	/**
	 * Hit tests follow the slanted segment rather than its bounding box, which would over-report
	 * hits.
	 */
	boolean overlaps(Rectangle range) {
		if (this.diagonal != null)
			return this.diagonal.overlaps(range);
		else
			return super.overlaps(range);
	}

	//##################################################################
	// compare

	public int getRootX() { return this.rootX; }

	/**
	 * Positive means the argument lies to the right of this bar. A larger root x decides first,
	 * then the turn of the two children seen from the shared root, then their x, and finally
	 * element index.
	 */
	public int compareSiblingRank(ChildBar childBar) {
		if (childBar == this)
			return 0;
		float rootDelta = childBar.getRootX() - this.rootX;
		if (rootDelta > 0)
			return +1;
		if (rootDelta < 0)
			return -1;
		// compareSiblingRank can be called before update has cached the leaders, so they are
		// fetched and updated here.
		if (this.child == null) { this.child = this.getChild(); this.child.update(); }
		if (this.familyBar == null) { this.familyBar = this.getFamilyBar(); this.familyBar.update(); }
		// Both children are measured from this bar's root and family bar bottom; this is only
		// reached when both root x values are equal.
		Point point = this.getChild().position;
		float x1 = point.x - this.rootX;
		float y1 = point.y - this.familyBar.getBottomY();
		point = childBar.getChild().position;
		float x2 = point.x - this.rootX;
		float y2 = point.y - this.familyBar.getBottomY();
		// For two children at equal depth below the bar, e.g. y1 = y2 = 50 with x1 = -10 and x2 =
		// 20, cross = 20*50 - (-10)*50 = 1500 > 0, so the argument ranks right.
		float crossProduct = (x2 * y1) - (x1 * y2);
		if (crossProduct > 0)
			return +1;
		if (crossProduct < 0)
			return -1;
		if (x1 < x2)
			return +1;
		if (x1 > x2)
			return -1;
		// Both bars report the same element index here, so full ties fall through to -1.
		if (this.getElementIndex() < childBar.getElementIndex())
			return +1;
		return -1;
	}

	//##################################################################
	// properties

	public boolean setProperty(int property, int value) {

		// Changing the twin value regroups followers before the value itself is stored below.
		if (property == Framework.KEY_TWIN) {

			// Clearing the twin flag cuts every link between this bar's left-side group (itself
			// included) and the siblings to its right, in both directions.
			if (value == 0) {

				// separate me and the siblings to my left from the siblings to my right

				Vector left = new Vector();
				Vector right = new Vector();
				left.addElement(this);
				Enumeration enumeration = this.followers.elements();
				while (enumeration.hasMoreElements()) {
					ChildBar childBar = (ChildBar)enumeration.nextElement();
					// childBar.compareSiblingRank(this) > 0 means this bar is right of childBar,
					// so childBar belongs to the left group.
					if (childBar.compareSiblingRank(this) > 0)
						left.addElement(childBar);
					else
						right.addElement(childBar);
				}
				enumeration = left.elements();
				while (enumeration.hasMoreElements()) {
					ChildBar barLeft = (ChildBar)enumeration.nextElement();
					Enumeration enumeration2 = right.elements();
					while (enumeration2.hasMoreElements()) {
						ChildBar barRight = (ChildBar)enumeration2.nextElement();
						// Unlinking a ChildBar only calls modifyBody, so neither bar is disposed.
						barLeft.unlink(barRight);
						barRight.unlink(barLeft);
					}
				}
			}
			else if (this.properties.getValue(property) == 0) {

				// join my group with the group of the nearest sibling to my right

				ChildBar uncle = null;
				// Relies on familyBar already cached by update; candidates are all ChildBars
				// hanging from the same family bar.
				Enumeration enumeration = this.familyBar.followers.elements();
				while (enumeration.hasMoreElements()) {
					Object object = enumeration.nextElement();
					if (!(object instanceof ChildBar))
						continue;
					ChildBar candidate = (ChildBar)object;
					// Keeps only candidates to the right of this bar.
					if (this.compareSiblingRank(candidate) <= 0)
						continue;
					// A candidate left of the current pick is nearer, so it replaces it, leaving
					// the nearest bar on the right.
					if (uncle == null || uncle.compareSiblingRank(candidate) < 0)
						uncle = candidate;
				}
				// With no sibling to the right the call fails and the property is not stored.
				if (uncle == null)
					return false;
				// Both groups include their own bar plus its followers, and every cross pair is
				// linked both ways, so the merged group ends up fully connected.
				Vector left = new Vector();
				left.addElement(this);
				Enumeration enumeration2 = this.followers.elements();
				while (enumeration2.hasMoreElements())
					left.addElement(enumeration2.nextElement());
				Vector right = new Vector();
				right.addElement(uncle);
				enumeration2 = uncle.followers.elements();
				while (enumeration2.hasMoreElements())
					right.addElement(enumeration2.nextElement());
				enumeration2 = left.elements();
				while (enumeration2.hasMoreElements()) {
					ChildBar l = (ChildBar)enumeration2.nextElement();
					Enumeration enumeration3 = right.elements();
					while (enumeration3.hasMoreElements()) {
						ChildBar r = (ChildBar)enumeration3.nextElement();
						if (l == r) // failsafe (should not happen)
							continue;
						l.link(r);
						r.link(l);
					}
				}
			}
		}

		return super.setProperty(property, value);
	}

	//##################################################################
	// update

	public void updateIdenticalTwinMarker() {

		// Fetched lazily, since this is also called on followers that may not have run update yet.
		if (this.child == null) { this.child = this.getChild(); this.child.update(); }
		if (this.familyBar == null) { this.familyBar = this.getFamilyBar(); this.familyBar.update(); }

		this.identicalTwinMarker1 = null;
		this.identicalTwinMarker2 = null;
		int topY = this.familyBar.getBottomY();
		// If the child's top is no more than the drop below the bar, there is no room for the
		// marker and both endpoints stay null.
		if (this.child.getOuterRange().p1.y - topY <= IDENTICAL_TWIN_MARKER_DROP)
			return; // not low enough below my parent

		// left identical twin
		// find the nearest linked sibling to my left, if any
		ChildBar left = null;
		Enumeration enumeration = this.followers.elements();
		while (enumeration.hasMoreElements()) {
			ChildBar candidate = (ChildBar)enumeration.nextElement();
			// Skips candidates to the right, leaving only left siblings.
			if (this.compareSiblingRank(candidate) > 0)
				continue;
			// A candidate right of the current pick is nearer to this bar, so the nearest left
			// sibling wins.
			if (left == null || left.compareSiblingRank(candidate) > 0)
				left = candidate;
		}
		// The left sibling's own twin value decides whether a marker joins it to this bar.
		if (left != null && left.properties.getValue(Framework.KEY_TWIN) != Framework.TWIN_IDENTICAL) // left sibling not marked as identical twin
			left = null;

		// right identical twin
		// find the nearest linked sibling to my right, if any
		ChildBar right = null;
		// A right neighbour is looked for only when this bar is itself marked identical.
		if (this.properties.getValue(Framework.KEY_TWIN) == Framework.TWIN_IDENTICAL) {
			Enumeration enumeration2 = this.followers.elements();
			while (enumeration2.hasMoreElements()) {
				ChildBar candidate = (ChildBar)enumeration2.nextElement();
				if (this.compareSiblingRank(candidate) < 0)
					continue;
				if (right == null || right.compareSiblingRank(candidate) < 0)
					right = candidate;
			}
		}

		if (left == null && right == null)
			return;

		// A null neighbour stands for this bar itself, so the marker runs from the left twin to
		// this line, from this line to the right twin, or from left to right when both exist.
		this.identicalTwinMarker1 = this.computeIdenticalTwinMarkerEndpoint(left);
		this.identicalTwinMarker2 = this.computeIdenticalTwinMarkerEndpoint(right);
	}

	/**
	 * Returns the point where the given bar's line crosses the height IDENTICAL_TWIN_MARKER_DROP
	 * below its family bar, interpolating along the line from root to child top.
	 */
	private Point computeIdenticalTwinMarkerEndpoint(ChildBar childBar) {
		if (childBar == null)
			childBar = this;
		if (childBar.familyBar == null)
			childBar.familyBar = childBar.getFamilyBar();
		if (childBar.child == null)
			childBar.child = childBar.getChild();
		int x1 = childBar.rootX;
		int y1 = childBar.familyBar.getBottomY();
		int x2 = childBar.child.position.x;
		int y2 = childBar.child.getOuterRange().p1.y;
		int x3 = x2;
		// Example: root (100, 200), child top at (140, 240): x3 = 100 + 40*10/40 = 110, giving
		// (110, 210). If the child is not below that height, the child's x is used, as on a
		// vertical line.
		if (y2 > y1 + IDENTICAL_TWIN_MARKER_DROP)
			x3 = x1 + (((x2 - x1) * IDENTICAL_TWIN_MARKER_DROP) / (y2 - y1));
		return new Point(x3, y1 + IDENTICAL_TWIN_MARKER_DROP);
	}

	//##################################################################
	// paint

	public void paint(Graphics graphics) {

		// The marker is drawn before the lines.
		if (this.identicalTwinMarker1 != null)
			graphics.drawLine(graphics.getPen(Framework.PEN_STANDARD), this.identicalTwinMarker1, this.identicalTwinMarker2);

		int childStyle = properties.getValue(Framework.KEY_CHILDSTYLE);
		
		// Stops one line width short of the range bottom so the line end stays inside the range.
		int bottomY = this.getInnerRange().p2.y - this.getLineWidth();
		
		// solid line
		switch (childStyle) {
		case Framework.CHILDSTYLE_SOLIDANDDOTTED:
		// Style 0 draws only the solid line; the solid-and-dotted style falls through here and
		// again in the dotted switch below.
		case 0:
			if (this.diagonal != null) {
				// On a diagonal the solid line sits half the band width to one side of the centre.
				float offset = this.getWidth() / 2.f;
				graphics.drawLine(this.properties, this.diagonal.translate(0.f, offset), this.diagonal.translate(this.diagonal.len, offset));
			}
			else {
				// Example with line width 1 and solid-and-dotted style: solid at centre - 1,
				// dotted at centre + 1, a one-pixel gap around the centre.
				int x = this.getInnerRange().center().x - this.getLineWidth() / 2;
				if (childStyle == Framework.CHILDSTYLE_SOLIDANDDOTTED) {
					x -= this.getLineWidth();
				}
				graphics.drawLine(this.properties, new Point(x, this.getInnerRange().p1.y), new Point(x, bottomY));
			}
			break;
		}
		// dotted line
		switch (childStyle) {
		case Framework.CHILDSTYLE_SOLIDANDDOTTED:
		case Framework.CHILDSTYLE_DOTTED:
			if (this.diagonal != null) {
				// Offset -width/2 + lineWidth puts the dotted line on the opposite edge of the
				// band from the solid line.
				float offset = -this.getWidth() / 2.f + this.getLineWidth();
				graphics.drawDottedLine(this.properties, this.diagonal.translate(0.f, offset), this.diagonal.translate(this.diagonal.len, offset));
			}
			else {
				int x = this.getInnerRange().center().x - this.getLineWidth() / 2;
				if (childStyle == Framework.CHILDSTYLE_SOLIDANDDOTTED) {
					x += this.getLineWidth();
				}
				graphics.drawDottedLine(this.properties, new Point(x, this.getInnerRange().p1.y), new Point(x, bottomY));
			}
			break;
		}

		// The arcs are centred at the middle of the line, shifted by half the band width when the
		// line is slanted.
		switch (this.properties.getValue(Framework.KEY_CHILD_CULTURE)) {
		case Framework.CHILDCULTURE_SINGLE:
			{
				float offset = this.getWidth() / 2.f;
				Point point;
				if (this.diagonal != null)
					point = this.diagonal.translate(this.diagonal.len / 2.f, offset);
				else
					point = this.getInnerRange().center();
				// Two half circles of diameter 10 sit side by side at the point, one starting at
				// 180 degrees and the other at 0, so together they form an S across the line.
				graphics.drawArc(graphics.getPen(Framework.PEN_STANDARD), new Rectangle(point.x - IMMIGRATION_DIAMETER, point.y - IMMIGRATION_DIAMETER / 2, IMMIGRATION_DIAMETER, IMMIGRATION_DIAMETER), 180, 180);
				graphics.drawArc(graphics.getPen(Framework.PEN_STANDARD), new Rectangle(point.x, point.y - IMMIGRATION_DIAMETER / 2, IMMIGRATION_DIAMETER, IMMIGRATION_DIAMETER), 0, 180);
			}
			break;
		case Framework.CHILDCULTURE_DOUBLE:
			{
				float offset = this.getWidth() / 2.f;
				Point point;
				if (this.diagonal != null)
					point = this.diagonal.translate(this.diagonal.len / 2.f, offset);
				else
					point = this.getInnerRange().center();
				final int GAP_DIAMETER = IMMIGRATION_GAP;
				final int FIGURE_DIAMETER = IMMIGRATION_DIAMETER + 2;
				// Four arcs, two of diameter 4 and two of diameter 12, are arranged as half
				// circles at start angles 180 and 0.
				graphics.drawArc(graphics.getPen(Framework.PEN_STANDARD), new Rectangle(point.x - IMMIGRATION_DIAMETER + IMMIGRATION_GAP + 1, point.y - GAP_DIAMETER / 2, GAP_DIAMETER, GAP_DIAMETER), 180, 180);
				graphics.drawArc(graphics.getPen(Framework.PEN_STANDARD), new Rectangle(point.x - IMMIGRATION_DIAMETER + 1, point.y - FIGURE_DIAMETER / 2, FIGURE_DIAMETER, FIGURE_DIAMETER), 180, 180);
				graphics.drawArc(graphics.getPen(Framework.PEN_STANDARD), new Rectangle(point.x - 2, point.y - FIGURE_DIAMETER / 2, FIGURE_DIAMETER, FIGURE_DIAMETER), 0, 180);
				graphics.drawArc(graphics.getPen(Framework.PEN_STANDARD), new Rectangle(point.x + 2, point.y - GAP_DIAMETER / 2, GAP_DIAMETER, GAP_DIAMETER), 0, 180);
			}
			break;
		}
	}

	//##################################################################
	// update

	public void update() {

		// Disposed bars keep their last geometry and are not laid out again.
		if (this.isDisposed())
			return;

		Enumeration enumeration = this.leaders.elements();
		while (enumeration.hasMoreElements()) {
			Object object = enumeration.nextElement();
			if (object instanceof Figure)
				this.child = (Figure)object;
			if (object instanceof FamilyBar)
				this.familyBar = (FamilyBar)object;
		}
		// Layout needs both leaders alive; otherwise range and rootX stay unchanged.
		if (this.child == null || this.familyBar == null)
			return;
		if (this.child.isDisposed() || this.familyBar.isDisposed())
			return;

		// Leaders are updated first so the bar bottom and child position read below are current.
		this.familyBar.update();
		this.child.update();
		int y2 = this.child.position.y;
		// When the child has a figure, the line ends half the figure width above the child's
		// centre.
		if (this.child.properties.getValue(Framework.KEY_FIGURE) != 0)
			y2 -= this.child.getWidth() / 2;
		// root x is the average of the children's x positions, weighted by inverse drop below the family bar
		float num;
		float denom;
		{
			int y = this.child.position.y - this.familyBar.getBottomY();
			// A child at or above the bar bottom gets drop 1, which avoids division by zero and
			// negative weights.
			if (y <= 0)
				y = 1;
			float weight = 1.f / y;
			num = weight * this.child.position.x;
			denom = weight;
		}
		// Example: this child at x=100 with drop 50 (weight 0.02) and a twin at x=200 with drop
		// 100 (weight 0.01) gives (2 + 2) / 0.03 = 133.3, rounded to 133.
		Enumeration enumeration2 = this.followers.elements();
		while (enumeration2.hasMoreElements()) {
			ChildBar childBar = (ChildBar)enumeration2.nextElement();
			Point point = childBar.getChild().position;
			int y = point.y - this.familyBar.getBottomY();
			if (y <= 0)
				y = 1;
			float weight = 1.f / y;
			num += weight * point.x;
			denom += weight;
		}
		this.rootX = Math.round(num / denom);
		// The root is clamped to the family bar's horizontal extent.
		this.rootX = Math.max(this.rootX, this.familyBar.getInnerRange().p1.x);
		this.rootX = Math.min(this.rootX, this.familyBar.getInnerRange().p2.x);

		{
			Rectangle range = null;
			if (this.rootX != this.child.position.x) {
				this.diagonal = new Diagonal(
						new Point(this.rootX, this.familyBar.getBottomY()),
						new Point(this.child.position.x, y2),
						this.getWidth());
				range = this.diagonal.getRange();
			}
			else {
				// A vertical band of width w spans x - w/2 to x + (w+1)/2; for w = 3 that is x-1
				// to x+2.
				this.diagonal = null;
				range = new Rectangle(
					new Point(this.child.position.x - this.getWidth() / 2, this.familyBar.getBottomY()),
					new Point(this.child.position.x + (this.getWidth() + 1) / 2, y2));
			}
			// With a culture marker set, the range is widened by the arc diameter on each side of
			// its centre so hit tests cover the arcs.
			if (this.properties.getLogicalValue(Framework.KEY_CHILD_CULTURE)) {
				Point center = range.center();
				range = Rectangle.span(range, new Rectangle(center.x - IMMIGRATION_DIAMETER, center.y, 2 * IMMIGRATION_DIAMETER, 1));
				
			}
			this.setRange(range);
		}

		// Twins' markers end on this bar's line and this bar's markers end on theirs, so all of
		// them are recomputed after rootX and range change.
		this.updateIdenticalTwinMarker();
		Enumeration identicalEnumeration = this.followers.elements();
		while (identicalEnumeration.hasMoreElements()) {
			ChildBar childBarIdentical = (ChildBar)identicalEnumeration.nextElement();
			childBarIdentical.updateIdenticalTwinMarker();
		}

		super.update();
	}

	//##################################################################
	// write

	public void write(BlobOutputStream outputStream) throws IOException {
		// The stop marker ends this element's record; read must consume it in the same order.
		super.write(outputStream);
		outputStream.writeStop();
	}

	//##################################################################
	// read

	public void read(BlobInputStream inputStream) throws IOException {
		super.read(inputStream);
		inputStream.readStop();
	}

	//##################################################################

} // ChildBar

//##################################################################
