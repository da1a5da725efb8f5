package com.obrelix.awt;

import com.obrelix.blob.Blob;

class ActionButton extends AwtButton {
    
    // button states: 0 normal, 1 flyby, 2 pushed, 4 disabled
    ActionButton(Blob b, String hint, int buttonIndex, int barIndex) {
        super(
            b, 
            0,
            hint,
            buttonIndex, 
            barIndex, 
            new int[] {0, 1, 2, 4}
        );
    }//ActionButton
    
    public void setEnabled(boolean enabled) {
        setState(enabled ? 0 : 4);
    }//setEnabled
    
    protected void press() {
        if (getState() == 4) {
            return;
        }
        setState(2);
    }//press
    
    protected void release() {
        if (getState() == 4) {
            return;
        }
        setState(1);
        click();
    }//release

    protected void cancel() {
        if (getState() == 4) {
            return;
        }
        setState(0);
    }//cancel
    
    protected void flyby() {
        if (getState() == 4) {
            return;
        }
        setState(1);
    }//flyby
    
}//class
