/*
 * Builds the editable fields for a record view, either one labelled text field per table column or
 * a single centred text area, and places their AWT widgets on a panel. Each Field gets an AwtField
 * attached through its tool slot, which mount and repositionField read back, so fields must be
 * created through the factory methods before mount. dispose empties the panel given to mount.
 */
package com.obrelix.awt;

import com.obrelix.client.BaseView;
import com.obrelix.client.Field;
import com.obrelix.client.Table;

import java.awt.Panel;
import java.util.Enumeration;
import java.util.Vector;

public class AwtBaseView extends BaseView {

    private Panel panel;

    private AwtBaseView(Vector f) {
        fields = f;
    }//AwtBaseView

    public static AwtBaseView createTableView(Table t) {
        // Element 0 is skipped, so each created field's index equals its position in the table.
        for(int i = 1; i<t.size(); i++) {
            Field f = (Field)t.elementAt(i);            
            // The AwtField constructor binds itself to the field through f.tool, so the result
            // need not be kept.
            new AwtField(f, i);
        }
        return new AwtBaseView(t);
    }//createTableView()
    
    static AwtBaseView createLabelView() {
        Field f = new Field();
        new AwtField(f);
        Vector vector = new Vector(1);
        vector.addElement(f);
        return new AwtBaseView(vector);
    }//createLabelView()

    public void repositionField(Field f, int x, int y, int w) {
        AwtField field = (AwtField)f.tool;
        field.reposition(x, y, w);
    }//repositionField()

    public void mount(Panel p) {
        this.panel = p;
        for (Enumeration e = fields.elements(); e.hasMoreElements(); ) {
            Field f = (Field)e.nextElement();
            if(f==null) {
                continue;
            }//if
            // Positions the field before its label and edit are added to the panel.
            repositionField(f);
            AwtField p2 = (AwtField)f.tool;
            if(p2.label!=null) {
                p.add(p2.label);
            }//if
            p.add(p2.edit);
        }//for each field
    }//mount

    public void dispose() {
        panel.removeAll();
        panel = null;
    }//dispose    
    
}//class
