package com.obrelix.doc;

import static org.junit.Assert.*;

import com.obrelix.client.App;
import com.obrelix.client.Framework;
import com.obrelix.client.Point;
import com.obrelix.mac.TestHost;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each test starts from an empty document at normal size.
 */
public class DrawingJobsTest {
	@BeforeClass
	public static void start() {
		TestHost.start();
	}

	// a new, empty document at normal size
	@Before
	public void newDocument() {
		TestHost.newDocument();
		assertTrue(Element.isEmpty());
	}

	static <T> List<T> all(Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Enumeration e = Element.elements(); e.hasMoreElements();) {
			Object o = e.nextElement();
			// Disposed elements are left out of the count.
			if (type.isInstance(o) && !((Element) o).isDisposed()) found.add(type.cast(o));
		}
		return found;
	}

	static Figure figureAt(int x, int y) {
		TestHost.button(Framework.BUTTON_TOOL_FIGURE);
		TestHost.click(x, y);
		for (Figure f : all(Figure.class))
			if (f.position.equals(new Point(x, y))) return f;
		throw new AssertionError("no figure at " + x + "," + y);
	}

	@Test
	public void theToolsDrawAFamily() {
		Figure father = figureAt(100, 100);
		int w = father.getWidth();
		assertTrue(father.isSelected());

		// the figure tool pressed just below a figure draws a partner and their family bar
		TestHost.click(100, 100 + w / 2 + 7);
		assertEquals(2, all(Figure.class).size());
		assertEquals(1, all(FamilyBar.class).size());
		FamilyBar family = all(FamilyBar.class).get(0);

		// pressed just below the family bar, it draws a child
		int barY = family.getY().intValue();
		// Two figure widths right of the father and 7 below the family bar.
		TestHost.click(father.position.x + 2 * w, barY + 7);
		assertEquals(3, all(Figure.class).size());
		assertEquals(1, all(ChildBar.class).size());
		Figure child = all(ChildBar.class).get(0).getChild();

		// an interactional pattern is dragged from near one figure to near another
		TestHost.button(Framework.BUTTON_TOOL_RELATIONSHIP);
		// Each end starts 6 outside a figure's left edge.
		TestHost.drag(100 - w / 2 - 6, 100, 0, 0, child.position.x - w / 2 - 6, child.position.y);
		assertEquals(1, all(Relationship.class).size());

		// a separation tag is placed near a family bar
		TestHost.button(Framework.BUTTON_TOOL_FAMILYTAG);
		TestHost.click(father.position.x + w, barY + 12);
		assertEquals(1, all(FamilyTag.class).size());

		// a household is a closed stroke round figures
		TestHost.button(Framework.BUTTON_TOOL_HOUSEHOLD);
		int left = 100 - 3 * w, right = child.position.x + 4 * w, top = 100 - 3 * w, bottom = child.position.y + 3 * w;
		// The stroke ends 5,5 from where it began, which closes it.
		TestHost.drag(left, top, right, top, right, bottom, left, bottom, left + 5, top + 5);
		assertEquals(1, all(Household.class).size());

		// a label is placed where the label tool is pressed
		TestHost.button(Framework.BUTTON_TOOL_LABEL);
		TestHost.click(400, 300);
		assertEquals(1, all(Label.class).size());
	}

	@Test
	public void draggingAFigureMovesItsBarsAndCtrlArrowsNudgeIt() {
		Figure father = figureAt(100, 100);
		TestHost.click(100, 100 + father.getWidth() / 2 + 7);
		FamilyBar family = all(FamilyBar.class).get(0);
		int left = family.getInnerRange().p1.x;

		TestHost.button(Framework.BUTTON_TOOL_SELECTION);
		// The offset counts from the first move point 101,100: 40 left and 20 down, so the figure
		// ends at 60,120.
		TestHost.drag(100, 100, 101, 100, 61, 120);
		assertEquals("60,120", father.position.x + "," + father.position.y);
		assertEquals(60, father.getParentBar().getInnerRange().center().x);
		// The family bar moves by the same 40.
		assertEquals(left - 40, family.getInnerRange().p1.x);

		// Ctrl with an arrow moves by 1; the down arrow without Ctrl leaves the position as it is,
		// so only x + 1 and y + 1 show.
		TestHost.key(java.awt.event.KeyEvent.VK_RIGHT, true);
		TestHost.key(java.awt.event.KeyEvent.VK_DOWN, true);
		TestHost.key(java.awt.event.KeyEvent.VK_DOWN, false);
		assertEquals("61,121", father.position.x + "," + father.position.y);
	}
}
