/*
 * Makes horizontal room around a figure that hangs under a family bar. Each sibling or parent
 * attached to the same family bar that sits closer than twice the default figure size is collected
 * on its side, along with the shortfall needed to push it clear. A side is held fixed when any of
 * its members has further links: a sibling with its own parent bar, a parent bar leading to
 * another family bar, or a parent with its own child bar. In that case the figure itself moves
 * instead, and when both sides are held nothing moves.
 */
package com.obrelix.doc;

import java.util.Enumeration;
import java.util.Vector;

abstract class Arrange
{
    static void newFigure(Figure figure)
    {
        Enumeration elements;

        int x = figure.position.x;
        int step = 2 * Figure.getDefaultFigureSize();

        boolean leftMovable = true;
        int leftShift = 0;
        Vector leftFamily = new Vector();

        boolean rightMovable = true;
        int rightShift = 0;
        Vector rightFamily = new Vector();

        ChildBar childBar = figure.getChildBar();
        // A figure without a child bar has no family bar, so there is nothing to arrange.
        if (childBar == null) {
            return;
        }

        FamilyBar familyBar = childBar.getFamilyBar();
        elements = familyBar.followers.elements();
        while (elements.hasMoreElements()) {
            boolean needConnectionCheck = false;

            Figure member;

            Object link = elements.nextElement();
            if (link instanceof ChildBar) {
                member = ((ChildBar)link).getChild();
                Enumeration other = ((Figure)member).followers.elements();
                while (other.hasMoreElements()) {
                    if (other.nextElement() instanceof ParentBar) {
                        needConnectionCheck = true;
                    }
                }
            } else if (link instanceof ParentBar) {
                Enumeration other = ((ParentBar)link).followers.elements();
                while (other.hasMoreElements()) {
                    Object next = other.nextElement();
                    if (next instanceof FamilyBar && next != familyBar) {
                        needConnectionCheck = true;
                    }
                }
                member = ((ParentBar)link).getParent();
                other = ((Figure)member).followers.elements();
                while (other.hasMoreElements()) {
                    if (other.nextElement() instanceof ChildBar) {
                        needConnectionCheck = true;
                    }
                }
            } else {
                // Followers other than child bars and parent bars take no part in the spacing.
                continue;
            }

            int memberX = ((Figure)member).position.x;

            // Members at exactly the figure's x, including the figure itself reached through its
            // own child bar, land on neither side. Example: with step 40, x 100 and a member at
            // 120, rightShift becomes 20, while members already 40 or more away add nothing above
            // zero.
            if (memberX > x && member != familyBar.getLeftParent()) {
                if (needConnectionCheck) {
                    rightMovable = false;
                }
                rightShift = Math.max(rightShift, step - (memberX - x));
                rightFamily.addElement(member);
            } else if (memberX < x && member != familyBar.getRightParent()) {
                if (needConnectionCheck) {
                    leftMovable = false;
                }
                leftShift = Math.max(leftShift, step - (x - memberX));
                leftFamily.addElement(member);
            }
        }

        if (!leftMovable && !rightMovable) {
            return;
        }

        // Moving the figure right by the left shortfall narrows its gap on the right by the same
        // amount, so that amount is added to what the right side must move.
        if (!leftMovable && leftShift > 0) {
            figure.shift(leftShift, 0);
            rightShift += leftShift;
            leftShift = 0;
        }

        if (!rightMovable && rightShift > 0) {
            figure.shift(-rightShift, 0);
            leftShift += rightShift;
            rightShift = 0;
        }

        if (leftShift > 0) {
            elements = leftFamily.elements();
            while (elements.hasMoreElements()) {
                ((Element)elements.nextElement()).shift(-leftShift, 0);
            }
        }

        if (rightShift > 0) {
            elements = rightFamily.elements();
            while (elements.hasMoreElements()) {
                ((Element)elements.nextElement()).shift(rightShift, 0);
            }
        }
    }
}
