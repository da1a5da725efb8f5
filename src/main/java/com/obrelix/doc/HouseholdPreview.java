/*
 * Lets the user draw a freehand stroke that either encloses elements as a new household or
 * reshapes an existing one. paint records stroke points and tracks whether a household under the
 * start stays under the pointer. finish turns the points into a closed polygon: the stroke itself,
 * or the household outline rerouted along the stroke. It then makes the household's members
 * exactly the figures, parent bars and labels whose centres lie inside that polygon.
 */
package com.obrelix.doc;

import com.obrelix.client.Framework;
import com.obrelix.client.Graphics;
import com.obrelix.client.Point;
import com.obrelix.client.Properties;
import com.obrelix.client.Rectangle;

import java.util.Enumeration;
import java.util.Vector;

class HouseholdPreview extends Preview {

    /**
     * Chebyshev distance under NEAR, so any point in the 39-pixel square centred on p counts as
     * near.
     */
    private static boolean near (Point p, Point q) {
        return Math.max(Math.abs(p.x - q.x), Math.abs(p.y - q.y)) < NEAR;
    }

    private Vector points = new Vector();
    private boolean firstTime = true;
    private Household household;
    private boolean changed = false;
    private static final int NEAR = 20;

    HouseholdPreview () {
        Element.deselectAll();
        Operations.updateView();
    }

    void paint (Graphics g, Point p0, Point q, boolean finishing) {
        Properties pen = g.getPen(Framework.PEN_PREVIEW);
        // The first call records the drag start and selects a household near it, which becomes the
        // one to edit.
        if (firstTime) {
            points.addElement(p0);
            firstTime = false;
            household = (Household) Element.find(new Rectangle(p0, p0), Element.NEAR_MARGIN, Household.class, null);
            if (household != null)
                changed = household.setSelected(true) || changed;
        }
        Point p = (Point) points.lastElement();
        // A point is stored only once it is NEAR or more from the last stored one, which thins the
        // stroke.
        if (!near(p, q)) {
            g.drawLine(pen, p, q);
            points.addElement(q);
            p = q;
        }
        // The household stays selected only while the pointer is on it, and finish checks that.
        if (household != null)
            changed = household.setSelected(household == Element.find(new Rectangle(q, q), Element.NEAR_MARGIN, Household.class, null)) || changed;
        if (finishing) {
            Point p2 = null;
            for (Enumeration e = points.elements(); e.hasMoreElements();) {
                Point r = (Point)e.nextElement();
                if (p2 != null)
                    g.drawLine(pen, p2, r);
                p2 = r;
            }
        }
        // Reference comparison: after a new point is stored, p is q and no extra segment is drawn.
        if (q != p)
            g.drawLine(pen, p, q);
        if (changed)
            Operations.updateView();
    }

    Element finish (Point p0, Point q) {
        Point p;
        // A new household needs a closed stroke whose end comes back near its start.
        if (household == null) {
            points.addElement(p0);
            if (!near(q, p0))
                return null;
            household = new Household();
        }
        else {
            // Editing requires the stroke to end on the household outline.
            if (!household.isSelected())
                return null;
            points.addElement(q);
            p0 = (Point) points.firstElement();
            p = (Point) points.lastElement();
            // 10-pixel boxes around the stroke's start and end find where it meets the outline.
            Rectangle r = Rectangle.margin(new Rectangle(p0, p0), 10);
            Rectangle s = Rectangle.margin(new Rectangle(p, p), 10);
            boolean inside = false;
            boolean outside = false;
            int i = 0;
            Vector vv[] = {new Vector(), new Vector()};
            // Outline vertices are dealt into two lists, switching lists where exactly one end of
            // the stroke meets a segment. Where the start meets it, the stroke is appended to the
            // current list and inserted reversed into the other, so each list closes a polygon on
            // one side of the cut.
            for (Enumeration e = household.getShape().getSegments(); e.hasMoreElements();) {
                Diagonal d = (Diagonal) e.nextElement();
                Point p1 = d.p1;
                vv[i].addElement(p1);
                // only the first segment touched by each end of the stroke counts
                boolean inside2 = !inside && d.overlaps(r);
                boolean outside2 = !outside && d.overlaps(s);
                inside |= inside2;
                outside |= outside2;
                if (inside2) {
                    int u = vv[1 - i].size();
                    for (Enumeration f = points.elements(); f.hasMoreElements();) {
                        Object o = f.nextElement();
                        vv[i].addElement(o);
                        vv[1 - i].insertElementAt(o, u);
                    }
                }
                if (inside2 ^ outside2)
                    i = 1 - i;
            }
            vv[0].addElement(vv[0].firstElement());
            vv[1].addElement(vv[1].firstElement());
            // The list with more vertices replaces the stroke; a tie takes the second.
            if (vv[0].size() > vv[1].size())
                points = vv[0];
            else
                points = vv[1];
        }

        Vector v = new Vector();
        for (Enumeration e = Element.elements(); e.hasMoreElements();) {
            Element element = (Element) e.nextElement();
            if (element.getInnerRange() != null &&
                (element instanceof Figure ||
                 element instanceof ParentBar ||
                 element instanceof Label) &&
                isInside(element.getInnerRange().center()))
                v.addElement(element);
        }
        // If nothing lies inside, a new household is dropped and an edited one is removed.
        if (v.isEmpty()) {
            household.dispose();
            return null;
        }
        for (Enumeration e = v.elements(); e.hasMoreElements();) {
            Object o = e.nextElement();
            if (!household.leaders.contains(o))
                household.link((Element) o);
        }
        // Leaders no longer inside are gathered first and unlinked afterwards, outside the
        // enumeration of leaders.
        Vector vv = new Vector();
        for (Enumeration e = household.leaders.elements(); e.hasMoreElements();) {
            Object o = e.nextElement();
            if (!v.contains(o))
                vv.addElement(o);
        }
        for (Enumeration e = vv.elements(); e.hasMoreElements();)
            household.unlink((Element) e.nextElement());
        household.modifyBody();
        return household;
    }

    /**
     * Even-odd test counting edges crossed by a ray going left from q, including the closing edge
     * from the last point to the first.
     */
    private boolean isInside (Point q) {
        if (points.isEmpty())
            return false;
        Point p1 = (Point) points.lastElement();
        boolean inside = false;
        for (Enumeration e = points.elements(); e.hasMoreElements();) {
            Point p2 = (Point) e.nextElement();
            if (isCrossing(p1, p2, q))
                inside = !inside;
            p1 = p2;
        }
        return inside;
    }

    /**
     * Half-open in y, so a vertex on the ray counts once and p1.y never equals p2.y in the
     * division; for example, edge (0,0)-(10,10) meets y=5 at x=5, left of q=(8,5).
     */
    private boolean isCrossing (Point p1, Point p2, Point q) {
        if (p1.y >= q.y && p2.y >= q.y)
            return false;
        if (p1.y < q.y && p2.y < q.y)
            return false;
        return p1.x - ((float)p1.y - q.y) * (p1.x - p2.x) / (p1.y - p2.y) < q.x;
    }
}
