package com.obrelix.client;

import java.util.Date;

/**
	A class that encodes scrolling and panning behaviors of the
	document view, and managers application zoom level.
	
	It works by limiting the number of repeated repaint
	calls when the user drags the view. Uses 90 pixels
	of beyond-the-document area around the document, and
	a further 5 px around the rendered document for stability.
*/
public abstract class ScrollManager {

	/**
	 * MAX_DELAY is in milliseconds.
	 */
	private static final int MAX_DELAY = 5000, MARGIN = 5, TRACK_MARGIN = 90;

	private static Rectangle zoomedDocRange, zoomedSelectedRange,
		docRange, selectedRange;
	private static int shiftX,shiftY;
	private static int viewportWidth,viewportHeight;
	private static int zoomIn = 1, zoomOut = 1;

	/**
	 * The d values sum the scroll motion in each direction since the last full repaint. dr is the
	 * union of recent invalidated rectangles.
	 */
	private static int pdx, ndx, pdy, ndy;
	private static Rectangle dr;
	
	private static long lastScrollT = now();
	private static long lastInvalidateT = now();



	private ScrollManager() {
	}



	//current time in milliseconds
	private static long now() {
		return new Date().getTime();
	}



	/**
		Scale a pixel value from document coordinates to
	viewport coordinates.

		@param n number to scale

		@return n zoomed out
	*/
	private static int scaleDownForZoom(int n) {
		// One of zoomIn and zoomOut is always 1, so this rounds down. With zoomOut=4, 7 becomes 1.
		return n / zoomOut * zoomIn;
	}



	/**
		Scale a pixel value from viewport coordinates to
	document coordinates.
	
		@param n number to scale

		@return n zoomed out (rounded up so that subpixel elements
		are guaranteed to have size > 1 pixel)
	*/
	private static int scaleUpForZoom(int n) {
		// This rounds up. With zoomOut=4, 7 becomes 2.
		return (n + zoomOut-1) / zoomOut * zoomIn;
	}



	/**
		Scale a rectangle from document coordinates to viewport
		coordinates.

		@param r rectangle to scale

		@return rectangle scaled from document to viewport
	*/
	private static Rectangle scaleForZoom(Rectangle r) {
		// p1 is rounded down and p2 up, so the scaled rectangle never shrinks below the original.
		if (r != null)
			return new Rectangle(new Point(
				scaleDownForZoom(r.p1.x),
				scaleDownForZoom(r.p1.y)),
				new Point(
				scaleUpForZoom(r.p2.x),
				scaleUpForZoom(r.p2.y)));
		else
			return null;
	}



	/**
		Event handler for viewport resize. Perform
	scrolling and repainting after viewport size change.
	
		@param w width of viewport
	
		@param h height of viewport
	*/
	static void onViewportResize(int w, int h) {
		viewportWidth = w;
		viewportHeight = h;
		updateScrollbars();
	}



	/**
		Event handler for document resize. Perform
	scrolling and repainting after doc size change.
	
		@param doc rectangle encoded by the document
	
		@param sel rectangle encoded by the current entity selection
	*/
	static void onDocumentResize(Rectangle doc, Rectangle sel) {
		docRange = doc;
		selectedRange = sel;
		zoomedDocRange = Rectangle.margin(scaleForZoom(docRange), MARGIN);
		zoomedSelectedRange = Rectangle.margin(scaleForZoom(selectedRange), MARGIN);
		updateScrollbars();
	}



	/**
		Event handler for viewport scroll. Execute scrolling
	behaviors after viewport shift.
	
		@param x new x shift of viewport origin
	
		@param y new y shift of viewport origin
	*/
	static void onViewportScroll(int x, int y) {
		//calculate request delta-x and delta-y
		int xDelta = shiftX - x;
		// A delta is old shift minus new, so scrolling toward larger x gives a negative xDelta.
		int yDelta = shiftY - y;

		//preconditions and timers
		long t = now();
		// After 5 s without scrolling, the accumulated motion is forgotten. After 5 s without
		// invalidation, so is dr.
		if (t - lastScrollT > MAX_DELAY) {
			pdy = ndy = pdx = ndx = 0;
		}
		if (t - lastInvalidateT > MAX_DELAY)
			dr = null;

		shiftX = x;
		shiftY = y;
		lastScrollT = t;
		updateScrollbars();

		//target positive and negative invalidate regions
		if (xDelta >= 0)
			pdx += xDelta;
		else
			ndx += xDelta;
		if (yDelta >= 0)
			pdy += yDelta;
		else
			ndy += yDelta;
		int ww,wh;
		if (dr == null)
			ww = wh = 0;
		else {
			ww = dr.width();
			wh = dr.height();
		}
		// Pixels are moved only while the total motion plus the dirty region stays smaller than
		// the viewport. Otherwise everything is repainted.
		if(pdx + ww < viewportWidth
			 && ndx - ww > -viewportWidth
			 && pdy + wh < viewportHeight
			 && ndy - wh > -viewportHeight) {
			App.app.doViewportScroll(Math.max(0, -xDelta), Math.max(0, -yDelta),
				viewportWidth - Math.abs(xDelta), viewportHeight - Math.abs(yDelta),
				xDelta, yDelta);
			//invalidate everything outside of scrolled io region
			if(pdx > 0)
				App.app.viewportInvalidate(new Rectangle(0, 0, pdx, viewportHeight));
			if(ndx < 0)
				App.app.viewportInvalidate(new Rectangle(viewportWidth + ndx, 0, -ndx, viewportHeight));
			if(pdy > 0)
				App.app.viewportInvalidate(new Rectangle(0, 0, viewportWidth, pdy));
			if(ndy < 0)
				App.app.viewportInvalidate(new Rectangle(0, viewportHeight + ndy, viewportWidth, -ndy));
			//invalidate application managed region with width and direction
			if (dr != null)
				App.app.viewportInvalidate(new Rectangle(
					new Point(dr.p1.x + ndx, dr.p1.y + ndy), new Point(dr.p2.x + pdx, dr.p2.y + pdy)));
		}
		else
			repaintAll();
	}
	
	
	
	
	/**
		Repaint the contents of a viewport-scaled rectangle
	
		@param r the rectangle to repaint
	*/
	static void repaint(Rectangle r) {
		// scaleForZoom returns a new rectangle, so the caller's rectangle is not shifted.
		r = scaleForZoom(r);
		r.p1.x -= shiftX;
		r.p1.y -= shiftY;
		r.p2.x -= shiftX;
		r.p2.y -= shiftY;

		App.app.viewportInvalidate(r);
		long t = now();
		// Invalidations less than 5 s apart are merged into dr. Otherwise dr starts afresh.
		if (t - lastInvalidateT < MAX_DELAY)
			dr = Rectangle.span(dr, r);
		else
			dr = r;
		lastInvalidateT = t;
	}
	
	
	
	
	/**
		Repaint all of the viewport.
	*/
	static void repaintAll() {
		lastInvalidateT = now();
		// A full repaint makes all accumulated motion irrelevant.
		pdy = ndy = pdx = ndx = 0;
		dr = new Rectangle(0, 0, viewportWidth, viewportHeight);
		App.app.viewportInvalidate(dr);
	}



	/**
		Center the viewport on the encompassing rectangle of
	the current selection, or on the center of the document if
	nothing is selected.
	*/
	public static void center() {
		Rectangle zr = zoomedSelectedRange;
		if (zr == null)
			zr = zoomedDocRange;	//just-created doc
		if (zr == null)
			return;
		// This centers zr in the viewport. For example, zr x 100..300 with a 100 px viewport gives
		// shift 150.
		onViewportScroll(
			zr.p1.x + (zr.width() - viewportWidth) / 2,
			zr.p1.y + (zr.height() - viewportHeight) / 2);	
	}



	/**
		Track the selection. Scroll if the selection is
	outside the viewport region, centered in the short
	axis.
	*/
	static void track() {
		//restore selection rect to viewport coordinates
		Rectangle r = Rectangle.margin(zoomedSelectedRange, TRACK_MARGIN);
		if (r == null)	//just-created empty doc
			return;

		//clamp the shift between the positions where the
		//selection is wholly contained in the viewport.
		//If it's larger than the viewport, the bounds swap
		//so the selection fills the viewport.
		int min = r.p1.x;
		int max = r.p2.x - viewportWidth;
		int minX = Math.min(min,max);
		int maxX = Math.max(min,max);

		int x = shiftX;
		if (x < minX)
			x = minX;
		if (x > maxX)
			x = maxX;

		min = r.p1.y;
		max = r.p2.y - viewportHeight;
		int minY = Math.min(min,max);
		int maxY = Math.max(min,max);

		int y = shiftY;
		if (y < minY)
			y = minY;
		if (y > maxY)
			y = maxY;
		if (x != shiftX || y != shiftY)
			onViewportScroll(x, y);
	}



	private static void updateScrollbars() {
		int ax, bx, ay, by;
		if (docRange == null) {
			ax = shiftX;
			bx = shiftX + viewportWidth;
			ay = shiftY;
			by = shiftY + viewportHeight;
		} else {
			// The range covers the document plus 90 px on each side, and always includes the
			// current view, so the present shift is never out of range.
			ax = Math.min(zoomedDocRange.p1.x - TRACK_MARGIN, shiftX);
			bx = Math.max(zoomedDocRange.p2.x + TRACK_MARGIN, shiftX + viewportWidth);
			ay = Math.min(zoomedDocRange.p1.y - TRACK_MARGIN, shiftY);
			by = Math.max(zoomedDocRange.p2.y + TRACK_MARGIN, shiftY + viewportHeight);
		}
		
		// A scrollbar is active only when its range exceeds the viewport.
		boolean xAvailable = bx - ax > viewportWidth;
		boolean yAvailable = by - ay > viewportHeight;
		App.app.setScrollbarState(xAvailable, ax, bx, shiftX, viewportWidth,
				yAvailable, ay, by, shiftY, viewportHeight);
	}



	/**
		Get the current bounding box enclosing the document, zoomed to screen coordinates.

		@return bounding box in doc coordinates
	*/
	static Rectangle getZoomedDocumentRange() {
		return zoomedDocRange;
	}



	/**
		get the current rectangle enclosing the selection, zoomed to screen coordinates

		@return bounding box in doc coordinates
	*/
	static Rectangle getZoomedSelectedRange() {
		return zoomedSelectedRange;
	}



	/**
		Respond to zoom in or out change, keeping the center pixel of the
		viewport constant.
	*/
	static void onZoom() {
		//adjust bounding box for zoom change
		int centerDocumentXBefore = (shiftX + viewportWidth / 2) / zoomIn * zoomOut;
		int centerDocumentYBefore = (shiftY + viewportHeight / 2) / zoomIn * zoomOut;
		int zoomState = App.app.getZoomState();
		// A state n >= 0 gives zoomIn 2^n. A negative n gives zoomOut 2^-n, so -2 gives 4.
		if (zoomState >= 0) {
			zoomIn = 1<<zoomState;
			zoomOut = 1;
		} else {
			zoomIn = 1;
			zoomOut = 1<<-zoomState;
		}

		//adjust shift and encoding region for zoom change
		zoomedDocRange = Rectangle.margin(scaleForZoom(docRange), MARGIN);
		zoomedSelectedRange = Rectangle.margin(scaleForZoom(selectedRange), MARGIN);
		// The shift is set so the same document point is back at the viewport center.
		shiftX = centerDocumentXBefore / zoomOut * zoomIn - viewportWidth / 2;
		shiftY = centerDocumentYBefore / zoomOut * zoomIn - viewportHeight / 2;

		updateScrollbars();
		App.app.viewportInvalidate(new Rectangle(0, 0, viewportWidth, viewportHeight));
	}



	/**
		Convert a point in the viewport to a rectangle in document coordinates. The
		rectangle must have width and height > 1 if it covers the screen pixel scaled
		to document coordinates.

		@param viewportX x component of point
		@param viewportY y component of point

		@return rectangle scaled to document coordinates
	*/
	static Rectangle viewportPointToDocumentRectangle(int viewportX, int viewportY) {
		// p2 is rounded up so the rectangle covers the whole pixel. With zoomIn=4 and point 5, the
		// result is 1..2. With zoomOut=4 and point 5, it is 20..23.
		return new Rectangle(
			new Point(
				(viewportX + shiftX) * zoomOut / zoomIn,
				(viewportY + shiftY) * zoomOut / zoomIn),
			new Point(
				((viewportX + shiftX + 1) * zoomOut - 1 + zoomIn - 1) / zoomIn,
				((viewportY + shiftY + 1) * zoomOut - 1 + zoomIn - 1) / zoomIn));
	}

}
