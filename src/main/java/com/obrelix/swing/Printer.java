package com.obrelix.swing;

import com.obrelix.awt.AwtGraphics;
import com.obrelix.client.Rectangle;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

public class Printer implements java.awt.print.Printable {
   /**
    * Page units per point of imageable area. For example, 468pt of imageable width gives 468/0.72
    * = 650 internal units.
    */
   private static final double R = 0.72;
   /**
    * Shared static state. doPrint and doQuickPrint store r and selectionOnly before go, and the
    * Printable reads them back.
    */
   private static PageFormat pageFormat = PrinterJob.getPrinterJob().defaultPage();
   private static int pageWidth, pageHeight; // in Genogram-Maker internal coordinates
   private static int pageCount;
   private static Rectangle r;
   private static boolean selectionOnly;

   public static void doPageSetup () {
      pageFormat = PrinterJob.getPrinterJob().pageDialog(pageFormat);
      setPrintMargins();
   }
   public static void doPrint (Rectangle r, boolean selectionOnly) {
      Printer.r = r;
      Printer.selectionOnly = selectionOnly;
      go(true);
   }
   public static void doQuickPrint (Rectangle r, boolean selectionOnly) {
      Printer.r = r;
      Printer.selectionOnly = selectionOnly;
      go(false);
   }
   public static void init() {
      setPrintMargins();
   }

   // calculate and set the print margins
   private static void setPrintMargins() {
      pageWidth = (int)(pageFormat.getImageableWidth() /R);
      pageHeight = (int)(pageFormat.getImageableHeight() /R);
      SwingApp.app.setPrintPageSize(pageWidth, pageHeight, 1);
   }

   // if necessary prompt the user for print options,
   // validate the page format and page count,
   // and finally run the Java print job
   private static void go(boolean showPrintDialog) {
      PrinterJob printJob = PrinterJob.getPrinterJob();
      if (showPrintDialog) {
         // Cancelling the print dialog abandons the job without printing.
         if (!printJob.printDialog()) return;
      }

      // set the Java page format
      pageFormat = printJob.validatePage(pageFormat);

      // set the Genogram-Maker page size
      setPrintMargins();

      // get the total page count
      pageCount = SwingApp.app.getPageCount(r);

      // print
      printJob.setPrintable(new Printer(), pageFormat);
      try {
         printJob.print();
      } catch(PrinterException e) {
         SwingApp.app.doPopupMessage(e.getMessage(), SwingApp.STYLE_OK);
      }
   }

   // Implement the Java Printable interface
   public int print(Graphics g, PageFormat pf, int pn) {
      // finished?
      if (pn >= pageCount) {
         // Java may call print more than once for the same page. pn is zero-based, and any index
         // at or above pageCount ends the job.
         return NO_SUCH_PAGE;
      }

      // set the java transformation
      ((Graphics2D)g).translate(pf.getImageableX(), pf.getImageableY());
      ((Graphics2D)g).scale(R, R);

      // print
      AwtGraphics dg = new AwtGraphics(g, false);
      // printPage takes a one-based page number.
      SwingApp.app.printPage(r, selectionOnly, dg, pn +1 /* zero base */);
      return PAGE_EXISTS;
   }
}
