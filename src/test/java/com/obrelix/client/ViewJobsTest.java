/*
 * Tests the View menu's zoom and centering through TestHost, reading the zoomed document range and
 * the vertical scrollbar of the main view.
 */
package com.obrelix.client;

import static org.junit.Assert.*;

import com.obrelix.mac.TestHost;

import java.awt.Scrollbar;

import org.junit.BeforeClass;
import org.junit.Test;

public class ViewJobsTest {
	@BeforeClass
	public static void start() {
		TestHost.start();
	}

	static String range() {
		Rectangle r = App.app.getZoomedDocumentRange();
		return r.p1.x + "," + r.p1.y + " - " + r.p2.x + "," + r.p2.y;
	}

	@Test
	public void zoomInDoublesTheDrawingAndNormalSizeRestoresIt() {
		TestHost.sample();
		Scrollbar bar = TestHost.scrollbar(Scrollbar.VERTICAL);
		String before = range();
		int width = App.app.getZoomedDocumentRange().width(), barMax = bar.getMaximum();

		TestHost.menu(Framework.MENU_VIEW_ZOOM_IN);
		// Only the part beyond a fixed 10 doubles: a width of 510 becomes 1010.
		assertEquals(2 * (width - 10) + 10, App.app.getZoomedDocumentRange().width());
		assertTrue(bar.getMaximum() > barMax);

		TestHost.menu(Framework.MENU_VIEW_NO_ZOOM);
		assertEquals(before, range());
		assertEquals(barMax, bar.getMaximum());
	}

	@Test
	public void centerBringsTheDocumentIntoView() {
		TestHost.sample();
		Scrollbar bar = TestHost.scrollbar(Scrollbar.VERTICAL);
		TestHost.edt(() -> App.app.onViewportScroll(5000, 5000));
		assertEquals(5000, bar.getValue());
		TestHost.menu(Framework.MENU_VIEW_CENTER);
		Rectangle r = App.app.getZoomedDocumentRange();
		// Either the document fits within the visible span, with one pixel of slack, or the span
		// lies inside a document too large to fit.
		assertTrue(bar.getValue() <= r.p1.y + 1 && bar.getValue() + bar.getVisibleAmount() >= r.p2.y - 1
				|| bar.getValue() >= r.p1.y && bar.getValue() + bar.getVisibleAmount() <= r.p2.y);
	}

	@Test
	public void zoomStopsAtItsLimits() {
		TestHost.menu(Framework.MENU_VIEW_NO_ZOOM);
		// From normal size, three zoom-ins reach the top step and two zoom-outs reach the bottom
		// one. No Zoom at the end leaves normal size for the other tests, which share the host
		// started once for the class.
		for (int i = 0; i < 3; i++) TestHost.menu(Framework.MENU_VIEW_ZOOM_IN);
		assertFalse(TestHost.menuItem("View", "Zoom In").isEnabled());
		TestHost.menu(Framework.MENU_VIEW_NO_ZOOM);
		for (int i = 0; i < 2; i++) TestHost.menu(Framework.MENU_VIEW_ZOOM_OUT);
		assertFalse(TestHost.menuItem("View", "Zoom Out").isEnabled());
		assertTrue(TestHost.menuItem("View", "Zoom In").isEnabled());
		TestHost.menu(Framework.MENU_VIEW_NO_ZOOM);
	}
}
