/*
 * Holds a pen's foreground and background AWT colours, looked up from the palette when the pen is
 * built, together with its drawing mode.
 */
package com.obrelix.awt;

import java.awt.Color;

class AwtPen {

    Color fColor;
    Color bColor;
    int mode;

    AwtPen(int foregroundIndex, int backgroundIndex, int mode) {
        this.fColor = AwtColors.lookup(foregroundIndex);
        this.bColor = AwtColors.lookup(backgroundIndex);
        this.mode = mode;
    }//AwtPen()

}//AwtPen
