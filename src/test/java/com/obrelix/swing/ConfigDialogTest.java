/*
 * Tests the configuration dialog by driving it through TestHost as a user would. Each test opens
 * the dialog from the File menu, works its controls, and closes it with a button. It then checks
 * the program's current configuration and what the main window shows. Each test first loads the
 * sample or a new document, so edits left by an earlier test are dropped. The helpers keep no
 * state of their own; they only post events and wait for windows or for the event queue.
 */
package com.obrelix.swing;

import static org.junit.Assert.*;

import com.obrelix.awt.AwtApp;
import com.obrelix.awt.MainFrame;
import com.obrelix.awt.ToggleButton;
import com.obrelix.client.App;
import com.obrelix.client.Config;
import com.obrelix.client.Field;
import com.obrelix.client.Framework;
import com.obrelix.client.Rectangle;
import com.obrelix.mac.TestHost;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class ConfigDialogTest {
	@BeforeClass
	public static void start() {
		TestHost.start();
	}

	static ConfigDialog open() {
		// Posted with invokeLater rather than run through edt, because a modal dialog's call
		// returns only once it closes; findWindow then polls until the dialog is showing.
		SwingUtilities.invokeLater(() -> App.app.onMenuClick(Framework.MENU_FILE_CONFIGURE, 0));
		return TestHost.findWindow(ConfigDialog.class);
	}

	static void closeWith(ConfigDialog d, String text) {
		// After the button's click the loop waits until the dialog is hidden. The empty edt task
		// that follows returns only after every event queued before it has been handled, so the
		// caller reads the configuration as the close left it.
		SwingUtilities.invokeLater(TestHost.find(d, text)::doClick);
		while (d.isShowing()) TestHost.pause(50);
		TestHost.edt(() -> {});
	}

	static ToggleButton figureBarButton(int index) throws Exception {
		// Reads MainFrame's private array field named button by reflection; the index picks one of
		// its entries.
		java.lang.reflect.Field f = MainFrame.class.getDeclaredField("button");
		f.setAccessible(true);
		return (ToggleButton) ((Object[]) f.get(AwtApp.mainFrame))[index];
	}

	@Test
	public void aTagPastedIntoAnEmptySlotCanBeSetOnAFigure() throws Exception {
		TestHost.sample();
		// Searches down from slot 16 for the highest slot that has no tag.
		int slot = 16;
		while (new Config(App.app.getCurrentConfig()).tags[slot] != null) slot--;
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, 16, 16);
		TestHost.edt(() -> App.clipboard.put(image));

		ConfigDialog d = open();
		List<ToggleButton> slots = TestHost.components(d, ToggleButton.class);
		// The dialog's ToggleButtons are listed from slot 1 at list index 0, so for example slot
		// 16 is list index 15.
		TestHost.release(slots.get(slot - 1));
		TestHost.press(d, "Paste");
		// Copy puts the pasted tag's image back on the clipboard, though the tag has no name
		TestHost.edt(() -> App.clipboard.put("text"));
		TestHost.press(d, "Copy");
		assertTrue(App.clipboard.get() instanceof Image);
		// Closing with OK is expected to raise a message box, so the thread that answers it is
		// started before the close.
		Thread answer = TestHost.answer("OK");
		closeWith(d, "OK");
		answer.join();
		Config config = new Config(App.app.getCurrentConfig());
		assertNotNull(config.tags[slot]);
		// The anonymous subclass reaches Image16's pixels. The first pixel must be opaque red, as
		// the image was filled.
		assertEquals(0xffff0000, new com.obrelix.awt.Image16(config.tags[slot].image) {
			int first() { return pixels[0]; }
		}.first());

		// a new figure, drawn with the figure tool beside the document, takes the tag
		Rectangle r = App.app.getZoomedDocumentRange();
		TestHost.button(Framework.BUTTON_TOOL_FIGURE);
		TestHost.click(r.p2.x + 60, r.p1.y + 40);
		// The figure bar's tag buttons are offset by 39 from the slot, so for example slot 16 is
		// button 54.
		ToggleButton tag = figureBarButton(39 + slot - 1);
		assertTrue(tag.isShowing());
		assertFalse(tag.getPressed());
		TestHost.release(tag);
		assertTrue(tag.getPressed());
	}

	// the user points at a free cell of the table's layout, presses and releases there
	static boolean insertField(SwingSchemaPanel panel) {
		// Scans the rows at y 20, 55 and 90, and x from 4 to 445 in 9-pixel steps, so each step
		// falls in a different cell. It returns false if no point shows the crosshair.
		for (int y = 20; y < 105; y += 35)
			for (int x = 4; x < 450; x += 9) {
				int px = x, py = y;
				TestHost.edt(() -> panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 0, 0, px, py, 0, false)));
				// Read after edt has returned, so the move has already set the cursor.
				if (panel.getCursor().getType() != Cursor.CROSSHAIR_CURSOR) continue;
				TestHost.edt(() -> {
					panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, px, py, 1, false));
					panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, 0, px, py, 1, false));
				});
				return true;
			}
		return false;
	}

	@Test
	public void aFieldAddedInTheFieldsTabShowsInTheEditPanelWithItsStyle() throws Exception {
		TestHost.sample();
		TestHost.menu(Framework.MENU_FILE_NEW);
		ConfigDialog d = open();
		TestHost.edt(() -> TestHost.components(d, JTabbedPane.class).get(0).setSelectedIndex(1));
		SwingSchemaPanel panel = TestHost.components(d, SwingSchemaPanel.class).get(0);
		assertTrue(insertField(panel));
		// The inserted field's name box starts as "unnamed"; get throws if no such box is found.
		JTextField name = TestHost.components(d, JTextField.class).stream().filter(f -> "unnamed".equals(f.getText())).findFirst().get();
		TestHost.edt(() -> name.setText("Pet name"));

		// invokeLater again, since the style dialog blocks until it is closed.
		SwingUtilities.invokeLater(TestHost.find(d, "Style...")::doClick);
		StyleDialog style = TestHost.findWindow(StyleDialog.class);
		TestHost.press(style, "Bold");
		TestHost.press(style, "OK");
		closeWith(d, "OK");

		Field added = null;
		for (Object f : new Config(App.app.getCurrentConfig()).tables[2])
			if (f != null && ((Field) f).name.equals("Pet name")) added = (Field) f;
		assertEquals(4, added.initialMask);
		TestHost.button(Framework.BUTTON_TOOL_FIGURE);
		TestHost.click(100, 100);
		TestHost.showEditPanel();
		assertTrue(TestHost.components(AwtApp.mainFrame.getEditPanel(), java.awt.Label.class).stream()
				.anyMatch(l -> l.isShowing() && l.getText().equals("Pet name")));

		// Load defaults brings back the default genogram's options
		ConfigDialog again = open();
		TestHost.press(again, "Load defaults");
		closeWith(again, "OK");
		assertTrue(App.app.getDefaultConfig().equals(App.app.getCurrentConfig()));
	}

	// the user moves to a point of the table's layout, presses there and drags to another point of the row
	static void drag(SwingSchemaPanel panel, int from, int to, int y) {
		TestHost.edt(() -> {
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 0, 0, from, y, 0, false));
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, from, y, 1, false));
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_DRAGGED, 0, 0, to, y, 0, false));
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, 0, to, y, 1, false));
		});
	}

	// cells are 9 by 35 pixels; the figure table has Name 0-19 and Occupation 22-49 in row 0,
	// DOB-DOD 0-8, Age 15-19 and Location 22-49 in row 1
	@Test
	public void aDroppedFieldTrimsOrRemovesTheFieldsItCoversAndOneSnappedToNoWidthIsRemoved() throws Exception {
		TestHost.newDocument();
		ConfigDialog d = open();
		TestHost.edt(() -> TestHost.components(d, JTabbedPane.class).get(0).setSelectedIndex(1));
		SwingSchemaPanel panel = TestHost.components(d, SwingSchemaPanel.class).get(0);
		// Row 1 at y 55. x 79 is cell 8, DOB-DOD's right end, and x 223 is cell 24. Widening
		// DOB-DOD to 0-24 covers Age at 15-19, which is removed, and trims Location from 22-49 to
		// 25-49, width 25.
		drag(panel, 79, 223, 55);
		// Row 0 at y 20. x 448 is cell 49, Occupation's right end, and x 199 is cell 22, its left
		// end. This leaves Occupation no width, so it is removed and Name alone stays in row 0.
		drag(panel, 448, 199, 20);
		closeWith(d, "OK");

		String layout = "";
		for (Object o : new Config(App.app.getCurrentConfig()).tables[2])
			if (o != null) layout += ((Field) o).name + " " + ((Field) o).x + "," + ((Field) o).y + "," + ((Field) o).w + "; ";
		assertEquals("Name 0,0,20; DOB-DOD 0,1,25; Location 25,1,25; Comments 0,2,50; ", layout);
	}
}
