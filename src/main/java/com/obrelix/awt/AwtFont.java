/*
 * Turns a framework font description (face index, style index, colour index) into an AWT font for
 * drawing. The font and its metrics are cached for the last Graphics and size used, and the
 * measuring calls read that cache.
 */
package com.obrelix.awt;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

class AwtFont {
    
    private static final String[] awtNames = {null, "Monospaced", "SansSerif", "Serif"};
    private static final int[] awtStyles = {Font.PLAIN, Font.BOLD, Font.ITALIC};

    private int face, style, fontSize, dy;
    private Font font;
    private Color color;
    private Graphics g;
    private FontMetrics m;

    AwtFont(int face, int style, int color) {
        this.face = face;
        this.style = style;
        this.color = AwtColors.lookup(color);
    }//AwtFont()
    
    void applyFont(Graphics g, int size) {    
        // Rebuilds only when the Graphics or size changes; getDy and stringWidth use the metrics
        // from the last call, so applyFont must run first.
        if(g!=this.g || size!=fontSize) {
            // Size is scaled by 0.8 and rounded, so 15 becomes 12 and 13 becomes 10.
            font = new Font(awtNames[face], awtStyles[style], (int)Math.round(size*0.8));
            this.m = g.getFontMetrics(font);
            // Ascent, which callers add to y so that y marks the top of the text rather than the
            // baseline.
            dy = m.getAscent();
            this.g = g;
            fontSize = size;
        }//if
        g.setFont(font);
        g.setColor(color);
    }//applyFont()
    
    int getDy() {
        return dy;
    }//getDy()
    
    int stringWidth(String s) {
        return m.stringWidth(s);
    }//stringWidth()
    
}//class
