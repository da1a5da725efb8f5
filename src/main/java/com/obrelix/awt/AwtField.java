/*
 * Wraps one Field's AWT widgets and registers itself in the field's tool slot. One constructor
 * makes an unlabelled two-row text area centred in the panel; the other makes a labelled
 * single-line field that carries its field index. reposition then stacks the label above the edit.
 */
package com.obrelix.awt;

import com.obrelix.client.BaseView;
import com.obrelix.client.Field;
import com.obrelix.client.Platform;

import java.awt.Font;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;

public class AwtField {
    
    static final Font LABEL_FONT = new Font("Sans Serif", Font.PLAIN, 12);
    static final int SHIFT = Platform.IS_MAC ? 4 : 0;
    
    /**
     * Text field that remembers its field index, so listeners can map an event source back to its
     * field.
     */
    static class IndexedTextField extends TextField {
        int index;
        IndexedTextField(int i) {
            index = i;
        }//IndexedTextField
    }//class
    
    public Label label;
    public TextComponent edit;
    
    public AwtField(Field f) {
        f.tool = this;
        final    int rows = 2;
        final int columns = 30;
        int w = columns * BaseView.CELL_WIDTH;
        int h = rows*BaseView.CELL_HEIGHT;
        edit = new TextArea("",rows, columns, TextArea.SCROLLBARS_NONE);
        edit.setSize(w, h);
        // Centred in the panel, with integer division rounding each offset down.
        edit.setLocation((BaseView.PANEL_WIDTH - w) / 2, (BaseView.PANEL_HEIGHT - h) / 2);
    }//AwtField()
    
    public AwtField(Field f, int i) {
        f.tool = this;
        label = new Label(MainFrame.menuFix(f.name));
        label.setFont(LABEL_FONT);
        
        edit = new IndexedTextField(i);
        
    }//AwtField

    public void reposition(int x, int y, int w) {
        // Only labelled fields move; the centred text area keeps the position set in its
        // constructor.
        if(label!=null) {
            label.setLocation(x, y-SHIFT);
            label.setSize(w, BaseView.LABEL_HEIGHT);
            // The edit sits below the label plus GAP; on Mac with y=20 the label is at 16 and the
            // edit at 16+LABEL_HEIGHT+GAP.
            edit.setLocation(x, y-SHIFT+BaseView.LABEL_HEIGHT+BaseView.GAP);
            edit.setSize(w, BaseView.EDIT_HEIGHT); 
        }//if        
    }//reposition()
    
}//AwtField
