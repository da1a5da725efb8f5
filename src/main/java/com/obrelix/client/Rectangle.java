package com.obrelix.client;

/**
	A geometric rectangle class.
*/
public class Rectangle {

	/**
	 * p1 is the low corner and p2 the high corner. Width and height are their differences.
	 */
	public Point p1, p2;

	public Rectangle(int x, int y, int w, int h) {
		p1 = new Point(x, y);
		p2 = new Point(x + w, y + h);
	}

	/**
	 * The given points are kept as they are, so later changes to them move this rectangle.
	 */
	public Rectangle(Point p1, Point p2) {
		this.p1 = p1;
		this.p2 = p2;
	}

	/**
	 * New Point objects are made, so moving this rectangle leaves r2 alone.
	 */
	public Rectangle(Rectangle r2) {
		p1 = new Point(r2.p1);
		p2 = new Point(r2.p2);
	}

	//center is a point
	public Rectangle(Point center, int w, int h) {
		// Halving uses integer division, so an odd size puts the extra pixel on the right. For
		// example, center 10 with w=5 gives 8..13.
		p1 = new Point(center.x - w / 2, center.y - h / 2);
		p2 = new Point (p1.x+w, p1.y+h);
	}



	/**
		Get the minimum bounding box that spans two rectangles.
	
		@param r1 a rectangle to span
		@param r2 a rectangle to span
	
		@return the minimum bounding box rectangle that contains r1 and r2
	*/
	public static Rectangle span(Rectangle r1, Rectangle r2) {
		// Null acts as an empty rectangle, so a span can be built up starting from null.
		if (r1 == null)
			return r2;
		if (r2 == null)
			return r1;
		return new Rectangle
			(new Point(Math.min(r1.p1.x, r2.p1.x), Math.min(r1.p1.y, r2.p1.y)), 
			new Point(Math.max(r1.p2.x, r2.p2.x), Math.max(r1.p2.y, r2.p2.y)));
	}



	/**
		Get the rectangle that is margin pixels larger than r on all sides.
	
		@param r the rectangle to add margin to
		@param margin the margin thickness
	
		@return r expanded margin pixels in all directions
	*/
	public static Rectangle margin(Rectangle r, int margin) {
		if (r == null)
			return null;
		return new Rectangle(
			new Point(r.p1.x-margin, r.p1.y-margin), 
			new Point(r.p2.x+margin, r.p2.y+margin));
	}



	/**
		Get the width of a rectangle.

		@return width
	*/
	public int width() {
		return p2.x - p1.x;
	}



	/**
		Get the height of a rectangle.

		@return height
	*/
	public int height() {
		return p2.y - p1.y;
	}
	
	
	public Point center() {
		return new Point((p1.x+p2.x)/2, (p1.y+p2.y)/2);
	}


	
	/**
		Determine whether a point lies within a rectangle.
	
		@param p a point
	
		@return true if p lies between p1 and p2
	*/
	public boolean contains(Point p) {
		// Both edges count as inside.
		return p1.x <= p.x && p.x <= p2.x && p1.y <= p.y && p.y <= p2.y;
	}



	/**
		Determine whether two rectangles overlap.
	
		@param r a rectangle
	
		@return true if r and this rectangle overlap
	*/
	public boolean overlaps(Rectangle r) {
		if (r == null)
			return false;
		// Rectangles that only share an edge still count as overlapping.
		if (p2.x < r.p1.x)
			return false;
		if (p1.x > r.p2.x)
			return false;
		if (p2.y < r.p1.y)
			return false;
		if (p1.y > r.p2.y)
			return false;
		return true;
	}


}
