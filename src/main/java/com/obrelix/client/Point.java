/*
 * Integer point with public mutable coordinates and value equality; the copy and offset
 * constructors build a new point from an existing one.
 */
package com.obrelix.client;

/**
	A geometric point class.
*/
public class Point {

	public int x, y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Point(Point p) {
		this(p.x, p.y);
	}

	//p moved by dx, dy
	public Point(Point p, int dx, int dy) {
		this(p.x + dx, p.y + dy);
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof Point))
			return false;
		Point p = (Point) obj;
		return x == p.x && y == p.y;
	}

	public int hashCode() {
		return 31 * x + y;
	}
}
