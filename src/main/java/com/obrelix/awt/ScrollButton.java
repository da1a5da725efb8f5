/*
 * Paints one filled arrow in the control-text color and runs its click hook when a mouse button is
 * released over it. The up flag picks the direction, and the tip and base each sit a quarter of
 * the height from an edge.
 */
package com.obrelix.awt;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;

// an up or a down arrow that scrolls a ToggleBar
class ScrollButton extends Canvas {

    private boolean up;

    ScrollButton(boolean up) {
        this.up = up;
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }//ScrollButton

    public void paint(Graphics g) {
        int w = getWidth(), h = getHeight();
        int tip = up ? h/4 : h - h/4, base = up ? h - h/4 : h/4;
        g.setColor(SystemColor.controlText);
        g.fillPolygon(new int[] {w/2, w/2 - h/2, w/2 + h/2}, new int[] {tip, base, base}, 3);
    }//paint

    /**
     * Empty hook that runs on each release inside the button; any scrolling action has to come
     * from an override.
     */
    protected void click() {
    }//click

    public void processMouseEvent(MouseEvent e) {
        if(e.getID()==MouseEvent.MOUSE_RELEASED && contains(e.getX(), e.getY())) {
            click();
        }//if
        super.processMouseEvent(e);
    }

}//ScrollButton
