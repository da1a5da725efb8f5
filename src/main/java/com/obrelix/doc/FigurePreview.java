/*
 * Shows a live preview while the user drags to place a new family-tree figure, and on release
 * builds the matching elements. On each paint where the pointer has moved, computeState picks a
 * mode from the horizontal drag direction and from what lies under the pointer. Empty space gives
 * a lone man or woman, a point above a figure gives a parent couple, a point below it gives a
 * spouse, and a family bar gives a son or daughter. paint draws that mode and highlights the
 * element the figure will attach to, and finish reads the same fields to create figures and
 * linking bars.
 */
package com.obrelix.doc;

import com.obrelix.client.Framework;
import com.obrelix.client.Graphics;
import com.obrelix.client.Point;
import com.obrelix.client.Properties;
import com.obrelix.client.Rectangle;

import java.util.Enumeration;

class FigurePreview extends Preview {

    /**
     * Pixels by which each extra same-side spouse is pushed outward and its family line raised.
     */
    private static final int MULTIPLE_SPOUSE_INLAY = 5;

    private static final int NONE = 1;
    private static final int MAN = 2;
    private static final int WOMAN = 3;
    private static final int PARENTS = 4;
    private static final int SON = 5;
    private static final int DAUGHTER = 6;
    private static final int HUSBAND = 7;
    private static final int WIFE = 8;

    private int mode;
    private Figure anchorFigure;
    private FamilyBar anchorFamilyBar;
    private ParentBar anchorParentBar;
    /**
     * Last horizontal drag direction; it is left unchanged while x stays the same, so the
     * man-or-woman choice survives purely vertical moves.
     */
    private boolean moveRight;
    private Point previousPoint;
    private Point manPoint, womanPoint;
    private Rectangle manRectangle, womanRectangle;
    /**
     * y of the horizontal line joining a couple, or of the family bar a child hangs from.
     */
    private int familyY;
    private Element target;
    /**
     * Set when a selection flag flipped during the current paint, so the view is redrawn once at
     * its end.
     */
    private boolean targetChanged;

    FigurePreview () {
        Element.deselectAll();
        Operations.updateView();
    }

    private void setTarget (Element newTarget) {
        if (newTarget == target)
            return;
        // setSelected reports whether the flag changed; ORing keeps an earlier change from the
        // same paint.
        if (target != null)
            targetChanged = target.setSelected(false) || targetChanged;
        target = newTarget;
        if (target != null)
            targetChanged = target.setSelected(true) || targetChanged;
    }

    /**
     * A figure near q wins over a family bar near q; each branch fills only the point and
     * rectangle fields its mode later draws.
     */
    private void computeState (Point q) {
        // With a default size of 20, d is 40 (vertical gap) and d2 is 60 (horizontal gap between
        // partners).
        int dw = Figure.getDefaultFigureSize();
        int d = 2 * dw;
        int d2 = 3 * dw;
        Rectangle range = new Rectangle(q, q);
        anchorFigure = (Figure) Element.find(range, Element.NEAR_MARGIN, Figure.class, null);
        anchorFamilyBar = (FamilyBar) Element.find(range, Element.NEAR_MARGIN, FamilyBar.class, null);
        if (previousPoint != null) {
            if (q.x > previousPoint.x)
                moveRight = true;
            if (q.x < previousPoint.x)
                moveRight = false;
        }
        previousPoint = q;
        // Moving right proposes a woman, and moving left or not yet moving proposes a man; the
        // branches below turn these into anchored modes.
        if (moveRight)
            mode = WOMAN;
        else
            mode = MAN;
        if (anchorFigure != null) {
            Point p = new Point(anchorFigure.position);
            // More than a quarter width above the figure's centre means add parents, unless the
            // figure already has a child bar.
            if (q.y < (p.y - anchorFigure.getWidth() / 4)) {
                if (anchorFigure.getChildBar() != null) {
                    mode = NONE;
                    return;
                }
                else
                    mode = PARENTS;
                // With width 20 and the sizes above, the family line sits 40 above the figure's
                // centre and each parent 40 higher, 30 to either side.
                familyY = p.y - (anchorFigure.getWidth() + d2) / 2;
                manPoint = new Point(anchorFigure.position.x - d2/2, familyY - d);
                manRectangle = new Rectangle(manPoint, dw, dw);
                womanPoint = new Point(anchorFigure.position.x + d2/2, familyY - d);
                womanRectangle = new Rectangle(womanPoint, dw, dw);
            }
            else if (q.y < (p.y + anchorFigure.getWidth() / 4)) {
                // The band within a quarter width of the centre is a dead zone that places
                // nothing.
                mode = NONE;
                return;
            }
            else {
                // Below the figure means a spouse; finish reuses this parent bar, or makes one
                // when it is null.
                anchorParentBar = anchorFigure.getParentBar();
                familyY = p.y + d;
                if (p.x > q.x)
                    p.x -= d2;
                else
                    p.x += d2;
                ParentBar parentBar = anchorFigure.getParentBar();
                if (parentBar != null) {
                    // Existing family bars of this figure are split by whether they lie on the
                    // spouse's side, and the highest top of each group is kept.
                    int sameSideCount = 0;
                    int sameSideY = 42;
                    int otherSideCount = 0;
                    int otherSideY = 42;
                    for (Enumeration f = parentBar.followers.elements(); f.hasMoreElements();) {
                        Object o = f.nextElement();
                        if (!(o instanceof FamilyBar))
                            continue;
                        FamilyBar bar = (FamilyBar) o;
                        int orientation = parentBar.getFamilyOrientation(bar);
                        int y = bar.getTopY();
                        if (orientation == 1 && q.x < p.x ||
                            orientation == -1 && q.x > p.x) {
                            if (sameSideCount > 0)
                                sameSideY = Math.min(sameSideY, y);
                            else
                                sameSideY = bar.getTopY();
                            sameSideCount++;
                        }
                        else {
                            if (otherSideCount > 0)
                                otherSideY = Math.min(otherSideY, y);
                            else
                                otherSideY = bar.getTopY();
                            otherSideCount++;
                        }
                    }
                    // A same-side spouse puts the new line MULTIPLE_SPOUSE_INLAY above the highest
                    // bar and moves the spouse out by that much per existing one: two spouses push
                    // it 10 further. Otherwise the new spouse shares the other side's line.
                    if (sameSideCount > 0) {
                        familyY = sameSideY - MULTIPLE_SPOUSE_INLAY;
                        int inlay = sameSideCount * MULTIPLE_SPOUSE_INLAY;
                        if (p.x > q.x)
                            p.x -= inlay;
                        else
                            p.x += inlay;
                    }
                    else if (otherSideCount > 0)
                        familyY = otherSideY;
                }
                Rectangle r2 = new Rectangle(p, dw, dw);
                // mode is MAN or WOMAN here, and the anchor supplies the other partner's point and
                // rectangle.
                switch (mode) {
                case MAN:
                    mode = HUSBAND;
                    manPoint = p;
                    manRectangle = r2;
                    womanPoint = anchorFigure.position;
                    womanRectangle = anchorFigure.getInnerRange();
                    break;
                case WOMAN:
                    mode = WIFE;
                    manPoint = anchorFigure.position;
                    manRectangle = anchorFigure.getInnerRange();
                    womanPoint = p;
                    womanRectangle = r2;
                    break;
                }
            }
        }
        else {
            if (anchorFamilyBar != null) {
                familyY = anchorFamilyBar.getY();
                // The child goes at the pointer's x, d below the family bar.
                Point p = new Point(q.x, familyY + d);
                Rectangle r2 = new Rectangle(p, dw, dw);
                switch (mode) {
                case MAN:
                    mode = SON;
                    manPoint = p;
                    manRectangle = r2;
                    break;
                case WOMAN:
                    mode = DAUGHTER;
                    womanPoint = p;
                    womanRectangle = r2;
                    break;
                }
            }
            else {
                // Away from any anchor, a lone figure is offered only if nothing lies within the
                // remote margin of q.
                boolean isObstructed = Element.find(new Rectangle(q, q), Element.REMOTE_MARGIN, null, null) != null;
                if (isObstructed)
                    mode = NONE;
                else {
                    Rectangle r0 = new Rectangle(q, dw, dw);
                    switch (mode) {
                    case MAN:
                        manRectangle = r0;
                        break;
                    case WOMAN:
                        womanRectangle = r0;
                        break;
                    }
                }
            }
        }
    }

    void paint (Graphics g, Point p0, Point q, boolean finishing) {
        Properties pen = g.getPen(Framework.PEN_PREVIEW);
        targetChanged = false;
        // Recomputes only when the pointer has moved, so repeated paints keep moveRight and the
        // fields.
        if (!q.equals(previousPoint))
            computeState(q);
        // Men are drawn as squares and women as circles; PARENTS draws both.
        switch (mode) {
        case HUSBAND:
        case MAN:
        case SON:
        case PARENTS:
            g.drawSimpleRectangle(pen, manRectangle);
            break;
        }
        switch (mode) {
        case WOMAN:
        case DAUGHTER:
        case PARENTS:
        case WIFE:
            g.drawCircle(pen, womanRectangle);
            break;
        }
        switch (mode) {
        // PARENTS falls through on purpose: it adds the stem from the family line down to the
        // anchor's top, then shares the couple lines with HUSBAND and WIFE.
        case PARENTS:
            g.drawLine(pen, new Point(anchorFigure.position.x, familyY + 1), new Point(anchorFigure.position.x, anchorFigure.getInnerRange().p1.y - 1));
        case HUSBAND:
        case WIFE:
            // Each partner drops from the bottom of its shape to familyY, and a horizontal line
            // joins the two at familyY.
            g.drawLine(pen, new Point(manPoint.x, manRectangle.p2.y + 1), new Point(manPoint.x, familyY - 1));
            g.drawLine(pen, new Point(womanPoint.x, womanRectangle.p2.y + 1), new Point(womanPoint.x, familyY));
            g.drawLine(pen, new Point(manPoint.x, familyY), new Point(womanPoint.x, familyY));
            break;
        case SON:
            g.drawLine(pen, new Point(manPoint.x, familyY), new Point(manPoint.x, manRectangle.p1.y));
            break;
        case DAUGHTER:
            g.drawLine(pen, new Point(womanPoint.x, familyY), new Point(womanPoint.x, womanRectangle.p1.y));
            break;
        }
         switch (mode) {
         case NONE:
         case WOMAN:
         case MAN:
            setTarget(null);
            break;
        case HUSBAND:
        case WIFE:
        case PARENTS:
            setTarget(anchorFigure);
            break;
        case SON:
        case DAUGHTER:
            setTarget(anchorFamilyBar);
            break;
        }
        if (targetChanged)
            Operations.updateView();
    }

    /**
     * Builds the elements for the mode left by the last paint and returns the new figure; PARENTS
     * and NONE return null.
     */
    Element finish (Point p0, Point q) {
        Element element = null;
        switch (mode) {
        case MAN:
            element = new Figure(q, Framework.FIGURE_MALE);
            break;
        case WOMAN:
            element = new Figure(q, Framework.FIGURE_FEMALE);
            break;
        // The two new parents each get a parent bar and share a family bar at familyY; a child bar
        // links that bar to the anchor, and the selection moves from the anchor to the parents.
        case PARENTS:
            Figure man = new Figure(manPoint, Framework.FIGURE_MALE);
            Figure woman = new Figure(womanPoint, Framework.FIGURE_FEMALE);
            ParentBar manParentBar = new ParentBar(man);
            ParentBar womanParentBar = new ParentBar(woman);
            FamilyBar fb = new FamilyBar(manParentBar, womanParentBar, familyY);
            new ChildBar(fb, anchorFigure);
            anchorFigure.setSelected(false);
            man.setSelected(true);
            woman.setSelected(true);
            break;
        case SON:
            Figure son = new Figure(manPoint, Framework.FIGURE_MALE);
            new ChildBar(anchorFamilyBar, son);
            element = son;
            break;
        case DAUGHTER:
            Figure daughter = new Figure(womanPoint, Framework.FIGURE_FEMALE);
            new ChildBar(anchorFamilyBar, daughter);
            element = daughter;
            break;
        // HUSBAND falls through to WIFE after creating the man, and the null check keeps him, so
        // both modes share the bar-linking code.
        case HUSBAND:
            element = new Figure(manPoint, Framework.FIGURE_MALE);
        case WIFE:
            if (element == null)
            element = new Figure(womanPoint, Framework.FIGURE_FEMALE);
            ParentBar parentBar = new ParentBar((Figure) element);
            if (anchorParentBar == null)
                anchorParentBar = new ParentBar(anchorFigure);
            FamilyBar familyBar = new FamilyBar(parentBar, anchorParentBar, familyY);
            break;
        }
        return element;
    }
}
