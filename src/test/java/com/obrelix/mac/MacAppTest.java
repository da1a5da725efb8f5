package com.obrelix.mac;

import static org.junit.Assert.*;

import com.obrelix.awt.AwtApp;
import com.obrelix.client.App;

import java.awt.MenuBar;

import org.junit.Test;

public class MacAppTest {
	@Test
	public void startsWithItsMenusAndLoadsTheSample() {
		TestHost.start();
		MenuBar bar = AwtApp.mainFrame.getMenuBar();
		String[] names = {"File", "Edit", "View", "Pen", "Text", "Help"};
		assertEquals(names.length, bar.getMenuCount());
		for (int i = 0; i < names.length; i++) assertEquals(names[i], bar.getMenu(i).getLabel());
		assertTrue(AwtApp.mainFrame.isShowing());

		TestHost.sample();
		assertFalse(App.app.getCurrentGenogram().equals(App.app.getFactoryGenogram()));
		assertTrue(App.app.getZoomedDocumentRange().width() > 300);
	}
}
