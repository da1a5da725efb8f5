/*
 * Connects a record view's AWT text fields to the framework RecordView. Construction builds a
 * table view for positive indexes or a single label view otherwise, listens to every edit and
 * mounts them on the panel. focusEdit tracks the focused field and backs the selection, text and
 * caret queries. Text, key and mouse events become onControlTextChange, onFocusChange,
 * onDoubleClick and cut-and-paste refreshes. A static focus filter shared by all views decides
 * whether a focus gain counts: app mouse events and button clicks block gains, a press inside a
 * field allows them, and focus(index) admits only that field.
 */
package com.obrelix.awt;

import com.obrelix.client.Field;
import com.obrelix.client.Platform;
import com.obrelix.client.RecordView;

import java.awt.Color;
import java.awt.Panel;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Enumeration;

public class AwtRecordView extends RecordView implements TextListener, FocusListener, KeyListener, MouseListener {

    private AwtBaseView bv; 
    /**
     * focusEdit is null when no field here has focus; substitutionEdit is the field currently
     * shown orange and read-only.
     */
    private TextComponent focusEdit, substitutionEdit;

    AwtRecordView(int index, Panel p) {
        super(index);
        if(index>0) {
            bv = AwtBaseView.createTableView(AwtApp.app.getExpandedCurrentConfig().tables[index]);
        } else {
            bv = AwtBaseView.createLabelView();
        }//if
        for(Enumeration e = bv.fields.elements(); e.hasMoreElements(); ) {
            Field f = (Field)e.nextElement();
            if(f==null) {
                continue;
            }//if
            TextComponent c = ((AwtField)f.tool).edit;
            c.addTextListener(this);
            c.addFocusListener(this);
            c.addMouseListener(this);
            c.addKeyListener(this);
        }//for        
        bv.mount(p);
    }//AwtRecordView
    
    void clear() {
        // Field indexes start at 1, matching table positions.
        for(int i = 1; i <= getControlCount(); i++) {
            setText(i, "");
        }//for
    }//clear()

    /**
     * Maps an event source to a field index: -1 for null, the stored index for a labelled field,
     * and 0 for anything else, such as the label view's text area.
     */
    private int getIndex(Object o) {
        if(o==null) {
            return -1;
        }//if
        if(o instanceof AwtField.IndexedTextField) {
            return ((AwtField.IndexedTextField)o).index;
        }//if
        return 0;
    }//getIndex

    private TextComponent edit(int index) {
        // Looks a field up by its position in the field vector, so index must name a non-null
        // field that has an AwtField.
        return ((AwtField)((Field)bv.fields.elementAt(index)).tool).edit;
    }//edit
    
    public void setControlText(int index, String s) {
        edit(index).setText(s);
    }//setControlText

    public void disable(int index) {
        edit(index).setEnabled(false);
    }//disable

    /**
     * These three queries read focusEdit directly, so a field must hold focus when they are
     * called.
     */
    public int getControlSelectionStart() { 
        return focusEdit.getSelectionStart();
    }//getControlSelectionStart
    
    public int getControlSelectionEnd() { 
        return focusEdit.getSelectionEnd();
    }//getControlSelectionEnd
    
    public String getControlText() {
        return focusEdit.getText();
    }//getControlText

    public int getFocusIndex() {
        return getIndex(focusEdit);
    }//getFocusIndex    
    
    public int getEditPos() {
        return focusEdit!=null? focusEdit.getCaretPosition() : -1;
    }//getEditPos
    
    public void setEditPos(int p) {
        if(focusEdit==null) {
            return;
        }//if
        focusEdit.setCaretPosition(p);
    }//setEditPos()

    void dispose() {
        focus(-1);
        bv.dispose();
    }//dispose    
    
    public void textValueChanged(TextEvent e) {
    	// Reports the new text with the field's index, then refreshes cut and paste availability.
    	String s = ((TextComponent)e.getSource()).getText();
        onControlTextChange(getIndex(e.getSource()), s);
        onSelectionChange();
    }//textValueChanged

    public void keyPressed(KeyEvent e) {
        // A key press in a field lifts any block set by an app mouse event or a button click.
        focusFilterInternal();
        if(e.getKeyCode()!= KeyEvent.VK_ENTER) {
            return;
        }//if
        if(!(e.getSource() instanceof TextField)) {
            return;
        }//if
        //Enter in a single-line field inserts a division sign at the caret
        TextField tf = (TextField)e.getSource();
        String s = tf.getText();
        int i = tf.getCaretPosition();
        // Text "ab" with the caret at 1 becomes "a", the marker, then "b", and the caret moves to
        // 2, just after the marker.
        tf.setText(s.substring(0, i)+Platform.MARKER+s.substring(i));
        tf.setCaretPosition(i+1);
        // Consumed so the field does not also handle Enter itself.
        e.consume();
    }//keyPressed()
    
    private void onSelectionChange() {
        AwtApp.app.enableCutAndPaste();
    }//onSelectionChange
    
    public void keyReleased(KeyEvent e) {
        onSelectionChange();
    }//keyReleased()

    public void keyTyped(KeyEvent e) {
    }//keyTyped()
    
    public void mouseClicked(MouseEvent e) {
        // A click sets focus directly, bypassing the focus filter.
        focusEdit = ((TextComponent)e.getSource());
        onFocusChange(getIndex(focusEdit), true);
        if(e.getClickCount()==2) {
            onDoubleClick(getIndex(focusEdit));
        }//if
     }//mouseClicked
    
    public void mouseEntered(MouseEvent e) {
    }//mouseEntered

    public void mouseExited(MouseEvent e) {
    }//mouseExited

    public void mousePressed(MouseEvent e) {
        focusFilterInternal();
    }//mousePressed

    public void mouseReleased(MouseEvent e) {
        onSelectionChange();
    }//mouseReleased
    
    public void setSubstitutionIndicator(boolean active) {
        // Restores the previously marked field to white and editable before any new one is marked.
        if(substitutionEdit!=null) {
            substitutionEdit.setBackground(Color.white);
            substitutionEdit.setEditable(true);
            substitutionEdit = null;
        }//if
        if(active) {
            substitutionEdit = focusEdit;
            substitutionEdit.setSelectionEnd(0);//cancel selection
            // focusEdit is cleared right after, so a later focus-lost event from this field no
            // longer matches focusEdit and is ignored.
            AwtApp.mainFrame.viewportFocus();
            focusEdit = null;
            substitutionEdit.setBackground(Color.orange);
            substitutionEdit.setEditable(false);
        }//if
    }//setSubstitutionIndicator

    /**
     * The sentinels are negative, so they cannot clash with field indexes.
     */
    private final static int FF_PERMIT_ALL = -1;
    private final static int FF_PERMIT_NONE = -2;

    //FF_PERMIT_ALL, FF_PERMIT_NONE, or the only field index allowed to take focus
    private static int ffState = FF_PERMIT_ALL;
    
    /**
     * Called for app mouse events and button clicks, so a field cannot take focus behind them.
     */
    static void focusFilterExternal() {
        ffState = FF_PERMIT_NONE; 
    }//focusFilterExternal()

    private static void focusFilterInternal() {
        ffState = FF_PERMIT_ALL;
    }//focusFilterInternal()
    
    private static void focusFilterDirected(int index) {
        ffState = index;
    }//focusFilterDirected()
    
    public void focusGained(FocusEvent e) {
        // Blocked gains are dropped entirely, leaving focusEdit unchanged.
        if(ffState==FF_PERMIT_NONE) {
            return;
        }//if
        int index = getIndex(e.getSource());
        // With a directed positive index, only that field's gain is accepted; after focus(3), a
        // gain on field 2 is ignored.
        if(ffState>0 && ffState!=index) {
            return;
        }//if
        focusEdit = ((TextComponent)e.getSource());
        // Each accepted gain puts the caret at the start.
        focusEdit.setCaretPosition(0);
        onFocusChange(index, true);
    }//focusGained
    
    public void focusLost(FocusEvent e) {
        // Ignores losses from fields other than the tracked one, including any loss after
        // focusEdit was cleared.
        if(e.getSource()!=focusEdit) {
            return;
        }//if
        // Resetting the caret is best effort; any exception is swallowed so the focus change is
        // still reported.
        try {
        	focusEdit.setCaretPosition(0);
        } catch(Exception ignore) {
        }//catch
        int index = getIndex(focusEdit);
        focusEdit = null;
        onFocusChange(index, false);
    }//focusLost
    
    public void focus(int index) {
        // A non-negative index restricts the filter to that field and requests focus for it; a
        // negative index hands focus to the viewport.
        if(index>=0) {
            focusFilterDirected(index);
        	// Set before the request so the queries work even before focusGained runs.
        	focusEdit = edit(index);
            focusEdit.requestFocus();
        } else {
            AwtApp.mainFrame.viewportFocus();
            focusEdit = null;
        }//if
    }//focus()
    
}//AwtRecordView
