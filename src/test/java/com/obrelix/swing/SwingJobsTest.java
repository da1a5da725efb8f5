/*
 * Tests the Swing side's jobs: the images that Snapshot and Copy put on the clipboard, the pages
 * quick print lays out, and the buttons of the discard dialog. Every test drives the program
 * through TestHost after start has launched it once for the class. The tests that use the sample
 * reload it first, so earlier tests' edits are discarded.
 */
package com.obrelix.swing;

import static org.junit.Assert.*;

import com.obrelix.client.App;
import com.obrelix.client.Framework;
import com.obrelix.client.Rectangle;
import com.obrelix.mac.TestHost;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import org.junit.BeforeClass;
import org.junit.Test;

public class SwingJobsTest {
	@BeforeClass
	public static void start() {
		TestHost.start();
	}

	static boolean drawn(BufferedImage image) {
		// Returns on the first pixel whose colour, with alpha masked off, is not white. The pages
		// are filled white first, so any such pixel was drawn by the printer.
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if ((image.getRGB(x, y) & 0xffffff) != 0xffffff) return true;
		return false;
	}

	@Test
	public void snapshotAndCopyImagePutTheDrawingOnTheClipboard() {
		TestHost.sample();
		TestHost.menu(Framework.MENU_VIEW_NO_ZOOM);
		Rectangle r = App.app.getZoomedDocumentRange();
		TestHost.menu(Framework.MENU_EDIT_SNAPSHOT);
		Image image = (Image) App.clipboard.get();
		// At no zoom, the snapshot is exactly the size of the zoomed document range.
		assertEquals(r.width(), image.getWidth(null));
		assertEquals(r.height(), image.getHeight(null));

		TestHost.edt(() -> App.app.onMouseEvent(Framework.MOUSE_UP, 0, 0));
		TestHost.button(Framework.BUTTON_TOOL_SELECTION);
		TestHost.menu(Framework.MENU_EDIT_SELECT_ALL);
		TestHost.menu(Framework.MENU_EDIT_COPY);
		// Copy replaces the snapshot with a new image as wide as the selection.
		assertNotSame(image, App.clipboard.get());
		assertEquals(App.app.getZoomedSelectedRange().width(), ((Image) App.clipboard.get()).getWidth(null));
	}

	// quick print (button 7) sets the pages up; this machine has no printer, so the pages are drawn onto images
	@Test
	public void quickPrintDrawsEachPageOfTheSample() throws Exception {
		TestHost.sample();
		TestHost.menu(Framework.MENU_VIEW_ZOOM_IN);
		TestHost.menu(Framework.MENU_VIEW_ZOOM_IN);
		// Started before the button is pressed, because edt returns only after the message box is
		// answered.
		Thread t = TestHost.answer("OK"); // the message that no printer took the job, where there is none
		TestHost.button(Framework.BUTTON_TASK_PRINT);
		TestHost.join(t);
		int pages = App.app.getPageCount(App.app.getZoomedDocumentRange());
		assertTrue(pages > 1);
		PageFormat format = PrinterJob.getPrinterJob().defaultPage();
		for (int page = 0; page < pages; page++) {
			// The page image is the default page format's size in points, cut to whole pixels.
			BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(Color.white);
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
			g.setClip(0, 0, image.getWidth(), image.getHeight());
			assertEquals(Printable.PAGE_EXISTS, new Printer().print(g, format, page));
			assertTrue("page " + page, drawn(image));
		}
		// Pages are counted from 0, so index pages is one past the last page.
		assertEquals(Printable.NO_SUCH_PAGE, new Printer().print(new BufferedImage(1, 1, 1).createGraphics(), format, pages));
		// Restores normal size for the tests that follow.
		TestHost.menu(Framework.MENU_VIEW_NO_ZOOM);
	}

	@Test
	public void theDiscardDialogsAnswersAreSaveDontSaveAndCancel() {
		String[] buttons = {"Save", "Don't Save", "Cancel"};
		int[] responses = {App.RESPONSE_OK, App.RESPONSE_NO, App.RESPONSE_CANCEL};
		for (int i = 0; i < buttons.length; i++) {
			Thread t = TestHost.answer(buttons[i]);
			// A one-element array lets the lambda hand the response back to this thread.
			int[] response = new int[1];
			TestHost.edt(() -> response[0] = App.app.doPopupMessage("Save changes to this genogram document?", App.STYLE_YES_NO_CANCEL));
			TestHost.join(t);
			assertEquals(buttons[i], responses[i], response[0]);
		}
	}
}
