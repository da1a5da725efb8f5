package com.obrelix.doc;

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

    int getElementIndex () { return 9; }

    public int getBarIndex () { return 8; }

    int getTableIndex () { return 4; }

    int getPaintIndex () { return 4; }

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
        if (properties.getLogicalValue(2)) {
            getInnerRange().p2.x++;
            getInnerRange().p2.y++;
        }
    }

    void paint (Graphics g) {
        for (Enumeration e = h.getSegments(); e.hasMoreElements();) {
            Diagonal d = (Diagonal)e.nextElement();
            if (properties.getLogicalValue(0x33))
                g.drawLine(properties, d.p1, d.p2);
            else
                g.drawDottedLine(properties, d.p1, d.p2);
        }
    }

    void paintHighlight (Graphics g) {
        for (Enumeration e = h.getSegments(); e.hasMoreElements();)
            ((Diagonal)e.nextElement()).paintHighlight(g);
        Properties p = g.getPen(6);
        for (Enumeration e = h.getVertices(); e.hasMoreElements();) {
            Point q = (Point)e.nextElement();
            g.fillCircle(p, new Rectangle(q.x-4, q.y-4, 8, 8));
        }
    }

    boolean overlaps (Rectangle range) {
        for (Enumeration e = h.getSegments(); e.hasMoreElements();)
            if (((Diagonal)e.nextElement()).overlaps(range))
                return true;
        return false;
    }

    void shift (int x, int y) {}

    private static final int DEFAULT_PROPERTIES[] = {0x01, 0x01, 0x02, 0x00, 0x06, 0x01, 0x33, 0x00};
}
