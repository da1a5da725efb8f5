/*
 * Modal preferences dialog with a message and three buttons: one stores the current genogram as
 * the default through SwingApp.app.defaultUpdate, one restores the default through defaultRevert,
 * and one just closes. The store and restore actions both close the dialog after their call, and
 * the store button is enabled only when the two genograms differ.
 */
package com.obrelix.swing;

import com.obrelix.blob.Blob;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PrefBox extends JDialog {
   JLabel label = new JLabel();
   JButton setButton = new JButton();
   JButton resetButton = new JButton();
   JButton cancelButton = new JButton();

   PrefBox(Frame frame) {
      // Passing true makes the dialog modal, so the setVisible(true) call in SwingApp.doPrefs
      // blocks until one of the buttons disposes it.
      super(frame, true);

      label.setText(SwingPreload.PREF_TEXT);
      setButton.setText(SwingPreload.PREF_SET_TEXT);
      resetButton.setText(SwingPreload.PREF_RESET_TEXT);
      cancelButton.setText(SwingPreload.PREF_DONE_TEXT);

      setTitle(SwingPreload.PREF_TITLE);
      setSize(new Dimension(450, 225));
      setResizable(false);

      // One row per component, four in all; each goes through addRow so it sits in its own panel.
      getContentPane().setLayout(new GridLayout(4, 1, 0, 0));
      addRow(label);
      addRow(setButton);
      addRow(resetButton);
      addRow(cancelButton);

      setButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            SwingApp.app.defaultUpdate();
            dispose();
         }
      });
      resetButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            SwingApp.app.defaultRevert();
            dispose();
         }
      });
      cancelButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            dispose();
         }
      });

      // center the dialog over the parent
      Dimension size1 = getSize();
      Dimension size2 = frame.getSize();
      Point point = frame.getLocation();
      // getSize reads the 450x225 set above, so this must come after setSize. Example: an 800x600
      // frame at (100,50) puts the dialog at (100+175, 50+187) = (275,237).
      setLocation(point.x + (size2.width - size1.width) /2, point.y + (size2.height - size1.height) /2);

      // enable the save-as-default button only if the current genogram
      // is different from the default genogram
      Blob defaultGenogram = SwingApp.app.getDefaultGenogram();
      Blob currentGenogram = SwingApp.app.getCurrentGenogram();
      setButton.setEnabled(!currentGenogram.equals(defaultGenogram));
   }

   /**
    * The FlowLayout panel keeps the component at its preferred size; added straight to the
    * GridLayout it would stretch to fill the whole cell.
    */
   private void addRow(JComponent comp) {
      JPanel p = new JPanel();
      p.setLayout(new FlowLayout());
      p.add(comp);
      getContentPane().add(p);
   }
}
