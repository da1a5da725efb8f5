/*
 * Lays out action buttons left to right with no layout manager, tracking the next free x position
 * as a running total that also serves as the bar's width.
 */
package com.obrelix.awt;

import com.obrelix.client.ButtonFace;

import java.awt.Dimension;

class ActionBar extends MarginPanel {

    private final static int BUTTON_INCREMENT = 25;
    private final static int SEPARATOR_INCREMENT = 15;
    
    /**
     * Next free x, which is also the bar width; two buttons, a separator, then a button sit at 0,
     * 25 and 65, leaving x at 90.
     */
    private int x = 0;
    
    ActionBar() {
        setLayout(null);
    }
    
    void addButton(ActionButton b) {
        add(b);
        b.setLocation(x, 0);
        x += BUTTON_INCREMENT;
        // A separator only widens the bar once a later button triggers this resize.
        setSize(getMinimumSize());
    }//addButton
    
    public Dimension getMinimumSize() {
        return new Dimension(x, ButtonFace.BUTTON_SIZE);
    }//getMinimumSize
    
    public Dimension getPreferredSize() {
        return getMinimumSize();
    }//getPreferredSize

    void addSeparator() {
        x += SEPARATOR_INCREMENT;
    }
    
}
