package com.obrelix.awt;

import com.obrelix.client.Framework;

import java.awt.Color;

public abstract class AwtColors {
    
    private static Color[] colors;

    private AwtColors() {
    }

    public static void init(Framework.Record rr[]) {
        colors = new Color[13];
        for(int i=0; i<rr.length; i++) {
            Framework.Record r = rr[i];
            if(r.group!=2) {
                continue;
            }//if            
            colors[r.index] = new Color(r.rgb);
        }//for        
    }//init()
    
    static Color lookup(int i) {
        return colors[i];
    }//lookup
   
    public static void setHighlightColor(Color color) {
        colors[12] = color;
    }//setHighlightColor()

}//AwtColors
