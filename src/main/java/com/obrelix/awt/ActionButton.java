/*
 * Makes a toolbar button that switches among four state images: flat, raised, pushed and disabled.
 * Its mouse handlers move it between these faces, and a disabled button ignores all mouse input
 * until setEnabled turns it back on.
 */
package com.obrelix.awt;

import com.obrelix.blob.Blob;
import com.obrelix.client.ButtonFace;

class ActionButton extends AwtButton {
    
    // button states: 0 normal, 1 flyby, 2 pushed, 4 disabled
    ActionButton(Blob b, String hint, int buttonIndex, int barIndex) {
        // Colour index 0 is used, and FLAT_STATE, the first of the four listed states, becomes the
        // initial face.
        super(
            b, 
            0,
            hint,
            buttonIndex, 
            barIndex, 
            new int[] {ButtonFace.FLAT_STATE, ButtonFace.UP_STATE, ButtonFace.DOWN_STATE, ButtonFace.DISABLED_STATE}
        );
    }//ActionButton
    
    /**
     * Enabling always resets to the flat face, even if the pointer is over the button.
     */
    public void setEnabled(boolean enabled) {
        setState(enabled ? ButtonFace.FLAT_STATE : ButtonFace.DISABLED_STATE);
    }//setEnabled
    
    protected void press() {
        if (getState() == ButtonFace.DISABLED_STATE) {
            return;
        }
        setState(ButtonFace.DOWN_STATE);
    }//press
    
    /**
     * A release inside the button raises it and fires click, which reports the button index to the
     * app.
     */
    protected void release() {
        if (getState() == ButtonFace.DISABLED_STATE) {
            return;
        }
        setState(ButtonFace.UP_STATE);
        click();
    }//release

    protected void cancel() {
        if (getState() == ButtonFace.DISABLED_STATE) {
            return;
        }
        setState(ButtonFace.FLAT_STATE);
    }//cancel
    
    /**
     * Hovering raises the face; cancel on exit returns it to flat.
     */
    protected void flyby() {
        if (getState() == ButtonFace.DISABLED_STATE) {
            return;
        }
        setState(ButtonFace.UP_STATE);
    }//flyby
    
}//class
