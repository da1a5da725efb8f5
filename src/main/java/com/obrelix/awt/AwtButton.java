/*
 * Implements a canvas button that paints one precomputed image chosen by its current state. It
 * turns AWT mouse events into press, release, cancel and flyby calls, which subclasses override to
 * change state, and click reports the button index to the running app. Mouse moves arm a hover
 * hint on the nearest enclosing HintPanel, and any button, enter or exit event disarms it.
 */
package com.obrelix.awt;

import com.obrelix.blob.Blob;
import com.obrelix.client.ButtonFace;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.MemoryImageSource;

public class AwtButton extends Canvas {
    
    private int buttonIndex;
    private int barIndex;
    private int state;
    private String hint;
    private HintPanel hintPanel;
    /**
     * Indexed by state value, not by position in variant; only the slots for the states a subclass
     * passes are filled, so setState must be given only those.
     */
    private Image image[] = new Image[ButtonFace.STATE_COUNT];
    
    protected AwtButton(Blob b, int color, String hint, int buttonIndex, int barIndex, int[] variant) {
        //one image per state, stored at the index of that state
        this.buttonIndex = buttonIndex;
        this.barIndex = barIndex;
        this.hint = hint;

        setSize(ButtonFace.BUTTON_SIZE, ButtonFace.BUTTON_SIZE);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);

        // The first variant is the starting face.
        state = variant[0];
        ButtonFace face = new ButtonFace(b, color);
        
        Toolkit tk = Toolkit.getDefaultToolkit();
        // Each variant's pixels form a BUTTON_SIZE square with a row stride of BUTTON_SIZE and
        // become an image stored at the slot for that state value.
        for(int i = 0; i<variant.length; i++) {
            int rgb[] = face.getPixels(variant[i]);
            MemoryImageSource mis = 
                new MemoryImageSource(ButtonFace.BUTTON_SIZE, ButtonFace.BUTTON_SIZE, rgb, 0, ButtonFace.BUTTON_SIZE);
            image[variant[i]] = tk.createImage(mis);
        }//for 
        
    }//AwtButton
    
    int getState() {
        return state;
    }
    
    void setState(int state) {
        // Skips the repaint when the state is unchanged, so repeated flyby calls during mouse
        // moves do no work.
        if(this.state==state) {
            return;
        }        
        this.state = state;
        repaint();
    }//setState()
    
    void setHint(String hint) {
        this.hint = hint;
    }//setHint
    
    public void paint(Graphics g) {
        g.drawImage(image[state], 0, 0, null);
    }//paint
    
    private void armHint(int x, int y) {
        if(hint==null) {
            return;
        }//if
        if(hintPanel==null) {
            Container p;
            // Walks up the parent chain to the first HintPanel; once found it is cached, and the
            // search repeats only while none has been found.
            for(p = getParent(); p!=null && !(p instanceof HintPanel); p = p.getParent());
            if(p!=null) {
                hintPanel = (HintPanel)p;
            } 
        }//if
        if(hintPanel!=null) {
            hintPanel.arm(x, y, hint);
        }//if        
    }//armHint

    private void disarmHint() {
        if(hintPanel!=null) {
            hintPanel.disarm();
        }//if
    }//disarmHint

    protected void press() {
    }//press
    
    protected void cancel() {
    }//cancel
    
    protected void flyby() {
    }//flyby
    
    protected void release() {
    }//release
    
    protected void click() {
        AwtRecordView.focusFilterExternal();
        AwtApp.app.onButtonClick(buttonIndex);
    }//click

    public void processMouseEvent(MouseEvent e) {
        disarmHint();
        switch(e.getID()) {
        case MouseEvent.MOUSE_PRESSED:
            press();
            break;
        case MouseEvent.MOUSE_RELEASED:
            // A release outside the button's square, as after dragging off it, cancels instead of
            // clicking.
            if(e.getX()<0 || e.getY()<0 || e.getX()>=ButtonFace.BUTTON_SIZE || e.getY()>=ButtonFace.BUTTON_SIZE) {
                cancel();
                break;
            }//if
            release();
            break;
        case MouseEvent.MOUSE_EXITED:
            cancel();
            break;
        }//switch
        // Passing the event on lets registered mouse listeners still receive it.
        super.processMouseEvent(e);
    }    

    public void processMouseMotionEvent(MouseEvent e) {
        switch(e.getID()) {
        case MouseEvent.MOUSE_MOVED:
            flyby();
            // Hint coordinates are in screen space; a move at (3,4) on a button at screen (100,50)
            // arms the hint at (103,54).
            Point screen = getLocationOnScreen();
            armHint(e.getX()+screen.x, e.getY()+screen.y);
            break;
        }//switch
        super.processMouseMotionEvent(e);
    }    

}//AwtButton
