/*
 * Drives the edit panel through TestHost. Each test starts from a new document with one selected
 * figure at 100,100, then types into or pastes into the panel's numbered fields. It then deselects
 * and reselects the figure to check that the text was stored with it. A last test scrolls the
 * figure toggle bar with its arrow buttons.
 */
package com.obrelix.awt;

import static org.junit.Assert.*;

import com.obrelix.client.App;
import com.obrelix.client.Framework;
import com.obrelix.mac.TestHost;

import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class EditPanelTest {
	@BeforeClass
	public static void start() {
		TestHost.start();
	}

	@Before
	public void aNewFigure() {
		TestHost.newDocument();
		TestHost.button(Framework.BUTTON_TOOL_FIGURE);
		TestHost.click(100, 100);
	}

	// the figure card's fields, in their order
	static AwtField.IndexedTextField field(int index) {
		// Only fields that are showing count, and an absent index fails the test with an
		// AssertionError.
		for (AwtField.IndexedTextField f : TestHost.components(AwtApp.mainFrame.getEditPanel(), AwtField.IndexedTextField.class))
			if (f.isShowing() && f.index == index) return f;
		throw new AssertionError("no field " + index);
	}

	// the user clicks into a field
	static TextField into(int index) {
		TextField f = field(index);
		// A click with count 1 at 5,5; the field is returned so the caller can type into it.
		TestHost.edt(() -> f.dispatchEvent(new MouseEvent(f, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
		return f;
	}

	static void reselectTheFigure() {
		// Clicking empty space at 400,400 drops the selection, so the panel shows the figure's
		// stored fields again when the selection tool picks it.
		TestHost.click(400, 400);
		TestHost.button(Framework.BUTTON_TOOL_SELECTION);
		TestHost.click(100, 100);
	}

	@Test
	public void whatIsTypedInTheFiguresFieldsStaysWithTheFigure() {
		TestHost.showEditPanel();
		TextField name = into(1);
		TestHost.edt(() -> name.setText("Eugene"));
		TextField comments = into(6);
		TestHost.edt(() -> {
			comments.setText("ab");
			comments.setCaretPosition(1);
			comments.dispatchEvent(new KeyEvent(comments, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		});

		reselectTheFigure();
		assertEquals("Eugene", field(1).getText());
		assertEquals("a\u00f7b", field(6).getText());
	}

	@Test
	public void copyTextAndPasteTextBetweenFields() {
		TestHost.showEditPanel();
		TextField name = into(1);
		TestHost.edt(() -> {
			name.setText("Eugene");
			name.select(0, 6);
		});
		TestHost.menu(Framework.MENU_EDIT_COPY);
		assertEquals("Eugene", App.app.getClipboardText());
		into(2);
		TestHost.menu(Framework.MENU_EDIT_PASTE);
		reselectTheFigure();
		assertEquals("Eugene", field(2).getText());
	}

	@Test
	public void theFigureBarScrollsWithItsScrollButtons() {
		ToggleBar bar = null;
		for (ToggleBar b : TestHost.components(AwtApp.mainFrame, ToggleBar.class))
			if (b.isShowing() && !TestHost.components(b, ScrollButton.class).isEmpty()) bar = b;
		List<ScrollButton> arrows = TestHost.components(bar, ScrollButton.class);
		ToggleButton first = TestHost.components(bar, ToggleButton.class).get(0);
		// Releasing the second arrow scrolls one step and pushes the first toggle button past the
		// left edge; the first arrow brings the state back to 0.
		TestHost.release(arrows.get(1));
		assertEquals(1, bar.getScrollState());
		assertTrue(first.getX() < 0);
		TestHost.release(arrows.get(0));
		assertEquals(0, bar.getScrollState());
		assertEquals(0, first.getY());
	}
}
