/*
 * Holds one string constant in a class that cannot be instantiated.
 */
package com.obrelix.awt;

public abstract class AwtPreload {
    
    public static final String MENU_FIX_CHAR_PAIRS = "";
    
    private AwtPreload() {
    }
    
}//AwtPreload
