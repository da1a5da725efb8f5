/*
 * Draws an outline around the elements linked to it. update builds a HouseholdShape from the
 * leaders and takes its range. Painting, highlighting and hit-testing all walk that shape's
 * segments. Once no leaders remain it disposes itself, so its lifetime follows its members.
 */
package com.obrelix.doc;

import com.obrelix.client.Framework;
import com.obrelix.client.Graphics;
import com.obrelix.client.Point;
import com.obrelix.client.Properties;
import com.obrelix.client.Rectangle;

import java.util.Enumeration;

public class Household extends Element {

    private HouseholdShape h;

    Household () {
        properties.init(DEFAULT_PROPERTIES);
    }

    Household (int docIndex) {
        super(docIndex);
        properties.init(DEFAULT_PROPERTIES);
    }

    HouseholdShape getShape () { return h; }

    int getElementIndex () { return Framework.ELEMENT_HOUSEHOLD; }

    public int getBarIndex () { return Framework.BAR_HOUSEHOLD; }

    int getTableIndex () { return Framework.TABLE_HOME; }

    int getPaintIndex () { return Framework.PAINT_FAMILIES; }

    boolean isDragable () { return false; }

    void unlink (Element element) {
        super.unlink(element);
        if (leaders.isEmpty())
            dispose();
    }

    void update () {
        if (leaders.isEmpty()) {
            dispose();
            return;
        }
        h = new HouseholdShape(leaders);
        setRange(h.getRange());
        // Emphasis widens the inner range by one pixel to the right and down.
        if (properties.getLogicalValue(Framework.KEY_EMPHASIZE)) {
            getInnerRange().p2.x++;
            getInnerRange().p2.y++;
        }
    }

    void paint (Graphics g) {
        for (Enumeration e = h.getSegments(); e.hasMoreElements();) {
            Diagonal d = (Diagonal)e.nextElement();
            // KEY_HOUSEHOLD chooses a solid line; otherwise each segment is dotted.
            if (properties.getLogicalValue(Framework.KEY_HOUSEHOLD))
                g.drawLine(properties, d.p1, d.p2);
            else
                g.drawDottedLine(properties, d.p1, d.p2);
        }
    }

    void paintHighlight (Graphics g) {
        for (Enumeration e = h.getSegments(); e.hasMoreElements();)
            ((Diagonal)e.nextElement()).paintHighlight(g);
        Properties p = g.getPen(Framework.PEN_SELECTION);
        for (Enumeration e = h.getVertices(); e.hasMoreElements();) {
            Point q = (Point)e.nextElement();
            // Each vertex gets an 8-pixel dot centred on it.
            g.fillCircle(p, new Rectangle(q.x-4, q.y-4, 8, 8));
        }
    }

    /**
     * Only the outline counts as a hit, not the area it encloses.
     */
    boolean overlaps (Rectangle range) {
        for (Enumeration e = h.getSegments(); e.hasMoreElements();)
            if (((Diagonal)e.nextElement()).overlaps(range))
                return true;
        return false;
    }

    /**
     * Moving is ignored because update rebuilds the outline from the leaders' positions.
     */
    void shift (int x, int y) {}

    private static final int DEFAULT_PROPERTIES[] = {Framework.KEY_DRAW, 0x01, Framework.KEY_EMPHASIZE, 0x00, Framework.KEY_PENCOLOR, 0x01, Framework.KEY_HOUSEHOLD, 0x00};
}
