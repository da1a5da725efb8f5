/*
 * Checks what happens when a new Config with one added tag is applied and confirmed with OK. The
 * field index of every field label, anchored or free, is cleared, and reloading the document keeps
 * it that way. Undo brings back both the old config and the labels.
 */
package com.obrelix.doc;

import static org.junit.Assert.*;

import com.obrelix.awt.Image16;
import com.obrelix.blob.Blob;
import com.obrelix.client.App;
import com.obrelix.client.Config;
import com.obrelix.client.Framework;
import com.obrelix.client.TagImage;
import com.obrelix.mac.TestHost;

import java.util.Enumeration;

import org.junit.BeforeClass;
import org.junit.Test;

public class ConfigChangeTest {
	@BeforeClass
	public static void start() {
		TestHost.start();
	}

	static int fieldLabels() {
		int n = 0;
		for (Enumeration e = Element.elements(); e.hasMoreElements();) {
			Object o = e.nextElement();
			if (o instanceof Label && ((Label) o).getFieldIndex() > 0) n++;
		}
		return n;
	}

	static Label freeFieldLabel() {
		for (Enumeration e = Element.elements(); e.hasMoreElements();) {
			Object o = e.nextElement();
			// A free label holds a field but has no anchor; the method returns null when the
			// document has none.
			if (o instanceof Label && ((Label) o).getFieldIndex() > 0 && ((Label) o).getAnchor() == null)
				return (Label) o;
		}
		return null;
	}

	@Test
	public void newOptionsClearFieldsOfFreeLabelsTooAndUndoBringsThemBack() throws Exception {
		TestHost.sample();
		Blob oldConfig = App.app.getCurrentConfig();
		assertNotNull(freeFieldLabel());
		int before = fieldLabels();

		Config config = new Config(oldConfig);
		int slot = 16;
		while (config.tags[slot] != null) slot--;
		TagImage tag = new TagImage();
		tag.name = "new tag";
		tag.image = new Blob(new Image16());
		config.tags[slot] = tag;
		Blob newConfig = new Blob(config);

		Thread answer = TestHost.answer("OK");
		boolean[] applied = new boolean[1];
		// setConfig runs through TestHost.edt while a separate thread answers OK to its message;
		// its result lands in the one-element array the lambda can write.
		TestHost.edt(() -> applied[0] = App.app.setConfig(newConfig));
		answer.join();
		assertTrue(applied[0]);
		assertTrue(newConfig.equals(App.app.getCurrentConfig()));
		assertEquals(0, fieldLabels());

		App.app.load(App.app.getCurrentGenogram());
		assertEquals(0, fieldLabels());
		assertTrue(newConfig.equals(App.app.getCurrentConfig()));

		TestHost.sample();
		TestHost.edt(() -> {
			// Here the answer thread starts inside the same edt call, and the config is applied
			// again so that Undo has a change to reverse.
			TestHost.answer("OK");
			App.app.setConfig(newConfig);
		});
		TestHost.menu(Framework.MENU_EDIT_UNDO);
		assertTrue(oldConfig.equals(App.app.getCurrentConfig()));
		assertEquals(before, fieldLabels());
	}
}
