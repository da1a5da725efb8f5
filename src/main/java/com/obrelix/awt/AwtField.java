package com.obrelix.awt;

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
        int w = columns * 9;
        int h = rows*35;
        edit = new TextArea("",rows, columns, 3);
        edit.setSize(w, h);
        edit.setLocation((450 - w) / 2, (105 - h) / 2);
    }//AwtField()
    
    public AwtField(Field f, int i) {
        f.tool = this;
        label = new Label(MainFrame.menuFix(f.name));
        label.setFont(LABEL_FONT);
        
        edit = new IndexedTextField(i);
        
    }//AwtField

    public void reposition(int x, int y, int w) {
        if(label!=null) {
            label.setLocation(x, y-SHIFT);
            label.setSize(w, 13);
            edit.setLocation(x, y-SHIFT+13+2);
            edit.setSize(w, 18); 
        }//if        
    }//reposition()
    
}//AwtField
