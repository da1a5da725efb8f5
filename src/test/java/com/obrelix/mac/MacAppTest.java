package com.obrelix.mac;

import static org.junit.Assert.*;

import com.obrelix.awt.AwtApp;
import com.obrelix.client.App;

import com.apple.eawt.AppEvent;
import com.obrelix.blob.Blob;
import com.obrelix.swing.PrefBox;

import java.awt.MenuBar;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class MacAppTest {
	@BeforeClass
	public static void start() {
		TestHost.start();
	}

	@Test
	public void startsWithItsMenusAndLoadsTheSample() {
		MenuBar bar = AwtApp.mainFrame.getMenuBar();
		String[] names = {"File", "Edit", "View", "Pen", "Text", "Help"};
		assertEquals(names.length, bar.getMenuCount());
		for (int i = 0; i < names.length; i++) assertEquals(names[i], bar.getMenu(i).getLabel());
		assertTrue(AwtApp.mainFrame.isShowing());

		TestHost.sample();
		assertFalse(App.app.getCurrentGenogram().equals(App.app.getFactoryGenogram()));
		assertTrue(App.app.getZoomedDocumentRange().width() > 300);
	}

	static void preferences(String buttonText) {
		SwingUtilities.invokeLater(() -> TestHost.start().handlePreferences(new AppEvent.PreferencesEvent()));
		PrefBox box = TestHost.findWindow(PrefBox.class);
		TestHost.edt(TestHost.find(box, buttonText)::doClick);
	}

	@Test
	public void preferencesSaveAndRestoreTheGenogramThatNewLoads() {
		TestHost.sample();
		TestHost.menu(20);
		TestHost.edt(() -> App.app.onKeyPress(2));
		Blob edited = App.app.getCurrentGenogram();
		preferences("Save the current document as your default genogram");
		Thread t = TestHost.answer("Don't Save");
		TestHost.menu(2);
		TestHost.join(t);
		assertTrue(edited.equals(App.app.getCurrentGenogram()));

		preferences("Restore the default genogram shipped with this product");
		TestHost.sample();
		TestHost.menu(2);
		assertTrue(App.app.getFactoryGenogram().equals(App.app.getCurrentGenogram()));
	}
}
