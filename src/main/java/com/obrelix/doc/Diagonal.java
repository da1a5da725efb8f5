/*
 * Models a thick straight segment from p1 to p2 with half-width w, stored as its length and its
 * direction divided by that length. translate maps a distance along the segment and an offset
 * across it to a point. getRange and paintHighlight use translate to build the band's corners.
 * overlaps tests the centre line against a rectangle by intersecting it with the clip edges that
 * p1 lies beyond.
 */
package com.obrelix.doc;

import com.obrelix.client.Framework;
import com.obrelix.client.GMath;
import com.obrelix.client.Graphics;
import com.obrelix.client.Point;
import com.obrelix.client.Properties;
import com.obrelix.client.Rectangle;

//##################################################################
class Diagonal {
	//##################################################################

	static final int HIGHLIGHT_GAP = 4;

	Point p1;
	Point p2;
	private float w;
	private float dx;
	private float dy;
	private float dd;
	float len;

	Diagonal(Point p1, Point p2, int w) {
		this.p1 = p1;
		this.p2 = p2;
		// w holds half the given band width.
		this.w = w / 2.f;
		int dx = p2.x - p1.x;
		int dy = p2.y - p1.y;
		this.len = GMath.diag(dx, dy);
		// The caller in this package builds a Diagonal only when the x coordinates differ, so len
		// is not zero here.
		this.dx = dx / this.len;
		this.dy = dy / this.len;
		this.dd = this.dx * this.dx + this.dy * this.dy;
	}

	public Point getP1() { return this.p1; }
	public Point getP2() { return this.p2; }

	// s = distance along the diagonal from p1, t = perpendicular offset
	Point translate(float s, float t) {
		// Point = p1 + s*(dx, dy) + t*(-dy, dx); with dx=0.6, dy=0.8, translate(10, 5) lands at p1
		// + (round(6-4), round(8+3)) = p1 + (2, 11).
		return new Point(this.p1.x + Math.round(s * this.dx - t * this.dy), this.p1.y + Math.round(s * this.dy + t * this.dx));
	}

	Rectangle getRange() {
		Point[] points = new Point[4];
		points[0] = this.translate(0, this.w);
		points[1] = this.translate(this.len, this.w);
		points[2] = this.translate(this.len, -this.w);
		points[3] = this.translate(0, -this.w);
		int x1 = points[0].x;
		int y1 = points[0].y;
		int x2 = points[0].x;
		int y2 = points[0].y;
		for (int i = 1; i < 4; i++) {
			x1 = Math.min(x1, points[i].x);
			y1 = Math.min(y1, points[i].y);
			x2 = Math.max(x2, points[i].x);
			y2 = Math.max(y2, points[i].y);
		}
		// The bounding box of the four band corners, grown by 2 pixels on each side.
		return new Rectangle(new Point(x1 - 2, y1 - 2), new Point(x2 + 2, y2 + 2));
	}

	void paintHighlight(Graphics graphics) {
		Properties properties = graphics.getPen(Framework.PEN_SELECTION);
		// The highlight band reaches HIGHLIGHT_GAP plus half of w on each side of the centre line.
		float offset = HIGHLIGHT_GAP + this.w / 2;
		Point points[] = new Point[4];
		points[0] = this.translate(0, offset);
		points[1] = this.translate(this.len, offset);
		points[2] = this.translate(this.len, -offset);
		points[3] = this.translate(0, -offset);
		graphics.fillPolygon(properties, points);
	}

	// this = diagonal to be clipped
	boolean overlaps(Rectangle clip) {
		// Stays true only if p1 lies inside every clip edge; each edge p1 is beyond either returns
		// early or clears it.
		boolean overlaps = true;
		if (this.p1.x < clip.p1.x) {
			if (this.p2.x < clip.p1.x)
				return false;
			// p2 is at or right of the edge here, so the denominator is positive; the segment's y
			// at the left edge decides the hit.
			int y = this.p1.y + ((clip.p1.x - this.p1.x) * (this.p2.y - this.p1.y)) / (this.p2.x - this.p1.x);
			if (y >= clip.p1.y && y <= clip.p2.y)
				return true;
			overlaps = false;
		}
		if (this.p1.y < clip.p1.y) {
			if (this.p2.y < clip.p1.y)
				return false;
			int x = this.p1.x + ((clip.p1.y - this.p1.y) * (this.p2.x - this.p1.x)) / (this.p2.y - this.p1.y);
			if (x >= clip.p1.x && x <= clip.p2.x)
				return true;
			overlaps = false;
		}
		if (this.p1.x > clip.p2.x) {
			if (this.p2.x > clip.p2.x)
				return false;
			// The mirrored case for the right edge, where p1.x > p2.x keeps the denominator
			// positive.
			int y = this.p1.y + ((this.p1.x - clip.p2.x) * (this.p2.y - this.p1.y)) / (this.p1.x - this.p2.x);
			if (y >= clip.p1.y && y <= clip.p2.y)
				return true;
			overlaps = false;
		}
		if (this.p1.y > clip.p2.y) {
			if (this.p2.y > clip.p2.y)
				return false;
			int x = this.p1.x + ((this.p1.y - clip.p2.y) * (this.p2.x - this.p1.x)) / (this.p1.y - this.p2.y);
			if (x >= clip.p1.x && x <= clip.p2.x)
				return true;
			overlaps = false;
		}
		return overlaps;
	}

	//##################################################################

} // Diagonal

//##################################################################
