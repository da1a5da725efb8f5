/*
 * Connects the client clipboard to the AWT system clipboard. Reads return text when the contents
 * offer it, else an image, and null on any failure; writes store a String as a StringSelection and
 * anything else as an Image wrapped in ImageSelection.
 */
package com.obrelix.swing;

import com.obrelix.client.SystemClipboard;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class SwingClipboard extends SystemClipboard {
   /**
    * One system clipboard shared by all instances.
    */
   private static Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

   // This class is used to hold an image while on the clipboard.
   private static class ImageSelection implements Transferable {
      private Image image;

      ImageSelection(Image image) {
         this.image = image;
      }

      // Returns supported flavors
      public DataFlavor[] getTransferDataFlavors() {
         return new DataFlavor[] { DataFlavor.imageFlavor };
      }

      // Returns true if flavor is supported
      public boolean isDataFlavorSupported(DataFlavor flavor) {
         return DataFlavor.imageFlavor.equals(flavor);
      }

      // Returns Image object
      public Object getTransferData(DataFlavor flavor)
         throws UnsupportedFlavorException, IOException
      {
         if (!DataFlavor.imageFlavor.equals(flavor)) {
            throw new UnsupportedFlavorException(flavor);
         }
         return image;
      }
   }

   protected Object _get() {
      try {
         Transferable t = clipboard.getContents(null);
         // Text wins over an image when both flavors are offered.
         if (t.isDataFlavorSupported(DataFlavor.stringFlavor))
            return t.getTransferData(DataFlavor.stringFlavor);
         else if (t.isDataFlavorSupported(DataFlavor.imageFlavor))
            return t.getTransferData(DataFlavor.imageFlavor);
      } catch(Exception e) {}
      // Any exception during the read and contents offering neither flavor both end up here as
      // null.
      return null;
   }

   /**
    * Same as _get but ignores images.
    */
   protected Object _getString() {
      try {
         Transferable t = clipboard.getContents(null);
         if (t.isDataFlavorSupported(DataFlavor.stringFlavor))
            return t.getTransferData(DataFlavor.stringFlavor);
      } catch(Exception e) {}
      return null;
   }

   /**
    * Any non-String argument is cast to Image, so it must be one; the null owner means no callback
    * when the contents are later replaced.
    */
   protected void _put(Object o) {
      if (o instanceof String)
         clipboard.setContents(
            new StringSelection((String)o),
            null
         );
      else
         clipboard.setContents(new ImageSelection((Image)o), null);
   }
}
