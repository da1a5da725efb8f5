package com.obrelix.swing;

import static org.junit.Assert.*;

import com.obrelix.awt.AwtApp;
import com.obrelix.awt.MainFrame;
import com.obrelix.awt.ToggleButton;
import com.obrelix.client.App;
import com.obrelix.client.Config;
import com.obrelix.client.Rectangle;
import com.obrelix.mac.TestHost;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class ConfigDialogTest {
	@BeforeClass
	public static void start() {
		TestHost.start();
	}

	static ConfigDialog open() {
		SwingUtilities.invokeLater(() -> App.app.onMenuClick(9, 0));
		return TestHost.findWindow(ConfigDialog.class);
	}

	static void press(java.awt.Container c, String text) {
		TestHost.edt(TestHost.find(c, text)::doClick);
	}

	static void closeWith(ConfigDialog d, String text) {
		SwingUtilities.invokeLater(TestHost.find(d, text)::doClick);
		while (d.isShowing()) TestHost.pause(50);
		TestHost.edt(() -> {});
	}

	static ToggleButton figureBarButton(int index) throws Exception {
		java.lang.reflect.Field f = MainFrame.class.getDeclaredField("button");
		f.setAccessible(true);
		return (ToggleButton) ((Object[]) f.get(AwtApp.mainFrame))[index];
	}

	@Test
	public void aTagPastedIntoAnEmptySlotCanBeSetOnAFigure() throws Exception {
		TestHost.sample();
		int slot = 16;
		while (new Config(App.app.getCurrentConfig()).tags[slot] != null) slot--;
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, 16, 16);
		TestHost.edt(() -> App.clipboard.put(image));

		ConfigDialog d = open();
		List<ToggleButton> slots = TestHost.components(d, ToggleButton.class);
		TestHost.release(slots.get(slot - 1));
		press(d, "Paste");
		Thread answer = TestHost.answer("OK");
		closeWith(d, "OK");
		answer.join();
		Config config = new Config(App.app.getCurrentConfig());
		assertNotNull(config.tags[slot]);
		assertEquals(0xffff0000, new com.obrelix.awt.Image16(config.tags[slot].image) {
			int first() { return pixels[0]; }
		}.first());

		// a new figure, drawn with the figure tool beside the document, takes the tag
		Rectangle r = App.app.getZoomedDocumentRange();
		TestHost.button(17);
		TestHost.click(r.p2.x + 60, r.p1.y + 40);
		ToggleButton tag = figureBarButton(39 + slot - 1);
		assertTrue(tag.isShowing());
		assertFalse(tag.getPressed());
		TestHost.release(tag);
		assertTrue(tag.getPressed());
	}
}
