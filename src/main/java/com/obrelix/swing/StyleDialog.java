/*
 * Modal dialog that edits a Field's starting orientation and style mask. Nine toggle buttons in a
 * 3x3 grid pick the orientation and four checkboxes pick mask bits, with italic and bold kept
 * mutually exclusive. Edits live only in the dialog until OK copies them into the field; Cancel
 * discards them. The button images come from the static init, which SwingApp.init runs, and the
 * dialog centers itself over SwingApp.configDialog, so it must be built while that dialog is open.
 */
package com.obrelix.swing;

import com.obrelix.awt.ToggleButton;
import com.obrelix.blob.Blob;
import com.obrelix.client.Field;
import com.obrelix.client.Framework;
import com.obrelix.client.Preload;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class StyleDialog extends JDialog implements ActionListener, ChangeListener {
   private static final int BUTTON_COUNT = 9;
   /**
    * Shared by every dialog and filled in record order by init; slots that init does not reach
    * stay null.
    */
   private static Blob[] image = new Blob[BUTTON_COUNT];
   private static final int CHECKBOX_COUNT = 4;
   private static final String[] checkboxName = {Preload.STYLE_DIALOG_BLEND, Preload.STYLE_DIALOG_ITALIC, Preload.STYLE_DIALOG_BOLD, Preload.STYLE_DIALOG_HIDE};
   /**
    * Parallel to checkboxName: checkbox i sets or clears bit checkboxMask[i] in the field's
    * initialMask.
    */
   private static final int[] checkboxMask = {Framework.FIELDINIT_BLEND, Framework.FIELDINIT_ITALIC, Framework.FIELDINIT_BOLD, Framework.FIELDINIT_HIDE};
   /**
    * Toggle button that reports its grid index back to the enclosing dialog when clicked.
    */
   private class StyleButton extends ToggleButton {
      private int buttonIndex;
      StyleButton(Blob image, int buttonIndex) {
         super(image, 0, null, 0, 0);
         this.buttonIndex = buttonIndex;
      }
      public void click() {
         buttonSelected(buttonIndex);
      }
   }
   private StyleButton[] button = new StyleButton[BUTTON_COUNT];
   private JCheckBox[] checkbox;
   private JButton okButton, cancelButton;

   private Field f;
   /**
    * Orientation being edited, 1-based: button i stands for orientation i+1, and a value outside
    * 1..9 leaves every button unpressed.
    */
   private int currentOrientation;

   public StyleDialog(Field f) {
      this.f = f;
      currentOrientation = f.initialOrientation;

      setModal(true);
      setResizable(false);
      // Null layout: every component below is placed with explicit coordinates.
      getContentPane().setLayout(null);
      // Closing from the window frame does nothing; only OK or Cancel dispose the dialog.
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      setSize(250, 180);
      setTitle(Preload.STYLE_DIALOG_TITLE +f.name);

      // Reads SwingApp.configDialog, which is non-null only while doConfig has the config dialog
      // open.
      Point p = SwingApp.configDialog.getLocation();
      Dimension dialogSize = SwingApp.configDialog.getSize();
      Dimension size = getSize();
      setLocation(
         p.x + (dialogSize.width - size.width) /2,
         p.y + (dialogSize.height - size.height) /2
      );

      for (int i=0; i<BUTTON_COUNT; ++i) {
         // 3x3 grid with a 22-pixel pitch from (28,28); e.g. i=5 gives column 2, row 1, so left=72
         // and top=50.
         int left = 28 + i%3*22;
         int top = 28 + i/3*22;
         StyleButton b = new StyleButton(image[i], i);
         b.setLocation(left, top);
         getContentPane().add(b);
         button[i] = b;
      }
      // Presses the button matching the field's starting orientation.
      updateButtons();

      checkbox = new JCheckBox[CHECKBOX_COUNT];
      for (int i=0; i<CHECKBOX_COUNT; ++i) {
         JCheckBox cb = new JCheckBox(Preload.removeAmpersand(checkboxName[i]));
         // Integer math spaces the rows unevenly: i*90/4 gives y = 15, 37, 60, 82 for i = 0..3.
         cb.setLocation(152, 15 + i*90/CHECKBOX_COUNT);
         cb.setSize(60, 25);
         // Starts checked when the field's mask already has that bit.
         cb.setSelected((f.initialMask & checkboxMask[i]) != 0);
         cb.addChangeListener(this);
         getContentPane().add(cb);
         checkbox[i] = cb;
      }

      okButton = new JButton(Preload.STYLE_DIALOG_OK);
      okButton.setBounds(28, 130, 75, 23);
      okButton.addActionListener(this);
      getContentPane().add(okButton);
      cancelButton = new JButton(Preload.STYLE_DIALOG_CANCEL);
      cancelButton.setBounds(140, 130, 75, 23);
      cancelButton.addActionListener(this);
      getContentPane().add(cancelButton);
   }

   /**
    * Keeps the images of orientation-group records in record order, skipping records without an
    * image; the constructor reads these slots, so this must run first.
    */
   static void init(Framework.Record[] recordArray) {
      int i=0;
      for (int j=0; j<recordArray.length; ++j) {
         Framework.Record r = recordArray[j];
         if (r.group != Framework.GROUP_ORIENTATION) continue;
         if (r.image == null) continue;
         image[i++] = r.image;
      }
   }

   private void buttonSelected(int id) {
      // Button index is 0-based while orientation is 1-based.
      currentOrientation = id +1;
      updateButtons();
   }

   private void updateButtons() {
      for (int i=0; i<BUTTON_COUNT; ++i)
         button[i].setPressed(i+1 == currentOrientation);
   }

   public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();
      if (source == okButton)      okButtonClicked();
      else if (source == cancelButton)  cancelButtonClicked();
   }

   /**
    * Keeps italic (index 1) and bold (index 2) exclusive: whichever was just checked unchecks the
    * other. The unchecking fires stateChanged again, but both are then no longer selected, so it
    * stops there.
    */
   public void stateChanged(ChangeEvent e) {
      if (e.getSource() == checkbox[1] && checkbox[1].isSelected() && checkbox[2].isSelected())
         checkbox[2].setSelected(false);
      if (e.getSource() == checkbox[2] && checkbox[1].isSelected() && checkbox[2].isSelected())
         checkbox[1].setSelected(false);
   }

   /**
    * The mask is rebuilt from zero using only the four checkboxes, so any other bits the field had
    * are cleared.
    */
   private void okButtonClicked() {
      f.initialOrientation = currentOrientation;
      f.initialMask = 0;
      for (int i=0; i<CHECKBOX_COUNT; ++i)
         if (checkbox[i].isSelected())
            f.initialMask |= checkboxMask[i];
      dispose();
   }

   private void cancelButtonClicked() {
      // The field stays untouched because the edits exist only in currentOrientation and the
      // checkboxes.
      dispose();
   }
}
