/*
 * Keeps the palette as a static table of AWT colours indexed by framework colour index, filled
 * from the colour records at init and read by pens and fonts.
 */
package com.obrelix.awt;

import com.obrelix.client.Framework;

import java.awt.Color;

public abstract class AwtColors {
    
    private static Color[] colors;

    private AwtColors() {
    }

    public static void init(Framework.Record rr[]) {
        // Sized to hold every index up to COLOR_MAX; indexes with no colour record stay null.
        colors = new Color[Framework.COLOR_MAX + 1];
        for(int i=0; i<rr.length; i++) {
            Framework.Record r = rr[i];
            if(r.group!=Framework.GROUP_COLOR) {
                continue;
            }//if            
            colors[r.index] = new Color(r.rgb);
        }//for        
    }//init()
    
    static Color lookup(int i) {
        return colors[i];
    }//lookup
   
    public static void setHighlightColor(Color color) {
        // Only pens and fonts built afterwards see this, since they store the colour reference
        // when constructed.
        colors[Framework.COLOR_SELECTION] = color;
    }//setHighlightColor()

}//AwtColors
