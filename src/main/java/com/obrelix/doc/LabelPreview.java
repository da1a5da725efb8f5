package com.obrelix.doc;

import com.obrelix.client.Graphics;
import com.obrelix.client.Point;
import com.obrelix.client.Rectangle;

/**
 * A <code>LabelPreview</code> is a rubber band rectangle that represents a
 * <code>Label</code> whose height is fixed.
 * 
 * @see Label
 * @see Label#getDefaultLabelHeight()
 */

class LabelPreview extends Preview {

    /**
     * Creates a <code>LabelPreview</code> by deselecting all selected elements
     * and updating the view.
     */

    LabelPreview() {
	Element.deselectAll();
	Operations.updateView();
    }

    void paint(Graphics g, Point p1, Point p2, boolean closed) {
	int h = Label.getDefaultLabelHeight();
	// The preview is a zero-width box at p2 with the default label height. p1 is ignored.
	g.drawPreviewRectangle(new Rectangle(p2, 0, h));
    }

    Element finish(Point p1, Point p2) {
	// create label with origin at p2
	return new Label(p2);
    }
}
