/*
 * Swing view over a table's fields: each field gets a SwingField label placed through
 * repositionField, and mount adds the labels to a schema panel, which the view keeps so later
 * repositioning calls toggleField on it before and after each move.
 */
package com.obrelix.swing;

import com.obrelix.client.BaseView;
import com.obrelix.client.Field;
import com.obrelix.client.Table;

import java.util.Enumeration;
import java.util.Vector;

public class SwingBaseView extends BaseView {
   private SwingSchemaPanel panel;

   /**
    * The vector becomes the view's field list directly; createTableView passes the table itself.
    */
   private SwingBaseView(Vector v) {
      fields = v;
   }

   public static SwingBaseView createTableView(Table table) {
      // create the base view
      SwingBaseView sbv = new SwingBaseView(table);

      // create a tool for each field of the table and position it
      for (int i=1; i<table.size(); ++i) {
         // The loop starts at index 1, so element 0 of the table gets no tool here.
         Field f = (Field)table.elementAt(i);
         new SwingField(f);
         sbv.repositionField(f);
      }

      // return result
      return sbv;
   }

   static SwingBaseView createLabelView() {
      return null;
   }

   public void repositionField(Field f, int x, int y, int width) {
      SwingField sf = (SwingField)f.tool;
      // Creates the tool on demand for a field that has none yet.
      if (sf == null)
         f.tool = sf = new SwingField(f);
      if (panel != null)
         panel.toggleField(sf);
      sf.reposition(x, y, width);
      if (panel != null)
         panel.toggleField(sf);
   }

   /* add the field labels to the panel to make them visible
    */
   public void mount(SwingSchemaPanel panel) {
      this.panel = panel;
      this.panel.bv = this;
      for (Enumeration e=fields.elements(); e.hasMoreElements();) {
         Field field = (Field)e.nextElement();
         // Null entries are skipped, but each non-null field must already carry a SwingField tool.
         if (field == null) continue;
         SwingField swingField = (SwingField)field.tool;
         swingField.mount(panel);
      }
   }

   public void dispose() {
      // Removes every component from the panel, not only this view's labels, then forgets the
      // panel.
      if (panel != null)
         panel.removeAll();
      panel = null;
   }
}
