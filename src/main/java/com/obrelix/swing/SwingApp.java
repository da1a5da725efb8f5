/*
 * Swing front end on top of AwtApp. The constructor installs the system clipboard wrapper and
 * publishes itself as the static app that PrefBox and Printer call back into. File names come from
 * AWT file dialogs and file text is read and written whole; printing is delegated to Printer's
 * static methods. Yes/no prompts go through JOptionPane with the answer mapped to the RESPONSE
 * codes, and while the config dialog is open it is reachable through configDialog.
 */
package com.obrelix.swing;

import com.obrelix.awt.AwtApp;
import com.obrelix.awt.AwtGraphics;
import com.obrelix.client.Framework;
import com.obrelix.client.Preload;
import com.obrelix.client.Rectangle;
import com.obrelix.client.SystemClipboard;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Graphics;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JOptionPane;

public abstract class SwingApp extends AwtApp {
   /**
    * Set only while doConfig's dialog is showing, so StyleDialog can center over it and clipboard
    * changes reach it; null otherwise.
    */
   static ConfigDialog configDialog;

   public void doAbout() {
      new AboutBox(mainFrame).setVisible(true);
   }

   public void doExit() {
      // Exits only when confirmDiscard agrees; otherwise the app keeps running.
      if (!confirmDiscard()) return;
      System.exit(0);
   }

   public String querySaveFilename(String path) {
      return query(FileDialog.SAVE, path);
   }
   public String queryLoadFilename(String path) {
      return query(FileDialog.LOAD, path);
   }
   /**
    * Splits the start path at its last separator. Example with separator '/': 'd/x.gen' gives
    * directory 'd' and file 'x.gen'. Returns null when the user cancels, since getFile is then
    * null.
    */
   private String query(int mode, String path) {
      FileDialog f = new FileDialog(mainFrame);
      String currentFileName = path;
      if (currentFileName == null) currentFileName = SwingPreload.DEFAULT_FILENAME;
      int i = currentFileName.lastIndexOf(FILE_SEPARATOR);
      f.setFile(currentFileName.substring(i +1));
      // Clamped only after the file name is taken: substring(i+1) needs -1 to keep the whole bare
      // name, while substring(0, i) cannot take -1 and so yields an empty directory.
      if (i < 0) i = 0;
      f.setDirectory(currentFileName.substring(0, i));
      f.setMode(mode);
      f.setVisible(true);
      if (f.getFile() == null) return null;
      return f.getDirectory() + FILE_SEPARATOR +f.getFile();
   }


   protected String readFile (String path) throws IOException {
      // The buffer holds one char per byte of file length; the loop stops at end of stream or a
      // full buffer, and only the n chars read are kept.
      int fileLen = (int)new File(path).length();
      char[] buf = new char[fileLen];
      BufferedReader reader = new BufferedReader(new FileReader(path));
      int n = 0, r;
      while (n < fileLen && (r = reader.read(buf, n, fileLen - n)) > 0) n += r;
      reader.close();
      return new String(buf, 0, n);
   }

   protected void writeFile (String path, String contents) throws IOException {
      PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(path)));
      writer.print(contents);
      writer.close();
      // PrintWriter does not throw on write errors, so the error flag is checked after close and
      // turned into an IOException.
      if (writer.checkError()) throw new IOException();
   }

   public void doPageSetup () {
      Printer.doPageSetup();
   }

   public void doPrint (Rectangle r, boolean selectionOnly) {
      Printer.doPrint(r, selectionOnly);
   }

   public void doQuickPrint (Rectangle r, boolean selectionOnly) {
      Printer.doQuickPrint(r, selectionOnly);
   }

   // copy the genogram image to the System clipboard
   public void doSnapshot(Rectangle r, boolean selectionOnly) {
      // Renders into an off-screen image the size of the rectangle, cleared to white first, and
      // puts that image on the clipboard.
      Image img = mainFrame.createImage(r.width(), r.height());
      Graphics g = img.getGraphics();
      g.setClip(0, 0, r.width(), r.height());
      g.setColor(Color.white);
      g.fillRect(0, 0, r.width(), r.height());
      paint(new com.obrelix.client.Graphics(new AwtGraphics(g,false), r.p1.x, r.p1.y), selectionOnly);
      clipboard.put(img);
   }
   // Present a dialog box to the user prompting for a response.
   // return  YES/OK=0; NO=1; CANCEL=2; anything else=42
   // type 0: message with OK only, 1: OK/cancel, 2: yes/no/cancel
   public int doPopupMessage (String s, int type) {
      // if we're prompting for a discard, then use the custom discard dialog box
      if (s == Preload.QUERY_SAVE) {
         // Identity comparison: only the exact Preload.QUERY_SAVE string object, not an equal
         // copy, routes to the discard dialog.
         switch (DiscardDialog.showDiscardDialog(mainFrame, filename)) {
         case JOptionPane.YES_OPTION:
            return RESPONSE_OK;
         case JOptionPane.CANCEL_OPTION:
            return RESPONSE_NO;
         default:
            return RESPONSE_CANCEL;
         }
      }
      // 0 stands for a plain message box without a choice
      int t = 42;
      switch (type) {
      case STYLE_OK:
         t = 0;
         break;
      case STYLE_OK_CANCEL:
         t = JOptionPane.OK_CANCEL_OPTION;
         break;
      case STYLE_YES_NO_CANCEL:
         t = JOptionPane.YES_NO_CANCEL_OPTION;
      }
      int i;
      // An OK-only message offers no choice, so it reports OK once it is closed.
      if (t == 0) {
         JOptionPane.showMessageDialog(mainFrame, s, SwingPreload.SHORT_TITLE, JOptionPane.PLAIN_MESSAGE);
         i = JOptionPane.OK_OPTION;
      } else {
         i = JOptionPane.showConfirmDialog(mainFrame, s, SwingPreload.SHORT_TITLE, t, JOptionPane.PLAIN_MESSAGE);
      }
      // YES_OPTION and OK_OPTION are both 0, so either maps to RESPONSE_OK; a dialog closed from
      // its frame returns CLOSED_OPTION, which matches no case and falls through to 42.
      switch (i) {
      case JOptionPane.YES_OPTION: return RESPONSE_OK;
      case JOptionPane.NO_OPTION: return RESPONSE_NO;
      case JOptionPane.CANCEL_OPTION: return RESPONSE_CANCEL;
      }
      return 42;
   }

   public void onClipboardChange() {
      // An open config dialog is notified before the base handling.
      if (configDialog != null) configDialog.onClipboardChange();
      super.onClipboardChange();
   }
   public void doConfig() {
      configDialog = new ConfigDialog();
      configDialog.setVisible(true);
      // Cleared once setVisible returns, so later clipboard changes are not forwarded to it.
      configDialog = null;
   }
   public void doPrefs() {
      new PrefBox(mainFrame).setVisible(true);
   }

   public void doWindowActivated() {
      if (clipboard != null) clipboard.refreshStringOnly();
   }
   protected void init(Framework.Record[] r) {
      super.init(r);
      mainFrame.setTitle(SwingPreload.TITLE);
      // StyleDialog images and Printer page size are set up after the base init has run.
      StyleDialog.init(r);
      Printer.init();
   }
   protected void initClipboard() {
      clipboard = new SwingClipboard();
      SystemClipboard.setClipboardListener(this);
      clipboard.refreshStringOnly();
      // One initial notification lets listeners see the clipboard as it is at startup.
      onClipboardChange();
   }
   public SwingApp() {
      initClipboard();
      // The clipboard is installed before this instance is published through app.
      app = this;
   }
}
