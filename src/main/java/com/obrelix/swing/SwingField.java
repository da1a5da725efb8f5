/*
 * Holds a field's name label and the area just below it where the value is edited: reposition puts
 * a 13-pixel-high label at (x,y) and records an edit area 13 pixels lower and 18 pixels high.
 */
package com.obrelix.swing;

import com.obrelix.client.Field;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class SwingField {
   final static Color HIGHLIGHT_COLOR = Color.blue;
   final static Color NORMAL_COLOR = Color.gray;
   JLabel label;
   int editX, editY, editWidth, editHeight=18;
   
   public SwingField(Field f) {
      // Registers itself as the field's tool, replacing any earlier one.
      f.tool = this;
      label = new JLabel(f.name);
      label.setForeground(NORMAL_COLOR);
   }

   public void mount(JPanel panel) {
      panel.add(label);
   }

   public void reposition(int x, int y, int width) {
      label.setLocation(x, y);
      label.setSize(width, 13);
      this.editX = x;
      this.editY = y+13;
      this.editWidth = width;
   }
}
