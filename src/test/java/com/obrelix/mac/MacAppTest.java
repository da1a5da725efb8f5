/*
 * Tests the Apple eawt host integration. It covers the menus at startup, the About and Preferences
 * boxes, quitting or closing the window with unsaved changes, and files the host asks to open or
 * print. Host events go to the object TestHost.start returns, and message answers come from
 * TestHost.answer threads that the test joins. Documents are compared as Blobs.
 */
package com.obrelix.mac;

import static org.junit.Assert.*;

import com.obrelix.awt.AwtApp;
import com.obrelix.client.App;

import com.apple.eawt.AppEvent;
import com.apple.eawt.QuitResponse;
import com.obrelix.blob.Blob;
import com.obrelix.client.Framework;
import com.obrelix.swing.AboutBox;
import com.obrelix.swing.PrefBox;

import java.awt.MenuBar;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MacAppTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void start() {
		TestHost.start();
	}

	@Test
	public void startsWithItsMenusAndLoadsTheSample() {
		MenuBar bar = AwtApp.mainFrame.getMenuBar();
		String[] names = {"File", "Edit", "View", "Pen", "Text", "Help"};
		assertEquals(names.length, bar.getMenuCount());
		// The menu bar holds exactly these six menus, in this order.
		for (int i = 0; i < names.length; i++) assertEquals(names[i], bar.getMenu(i).getLabel());
		assertTrue(AwtApp.mainFrame.isShowing());

		TestHost.sample();
		assertFalse(App.app.getCurrentGenogram().equals(App.app.getFactoryGenogram()));
		assertTrue(App.app.getZoomedDocumentRange().width() > 300);
	}

	static void preferences(String buttonText) {
		// invokeLater queues the host's preferences event, so this thread can go on to find the
		// PrefBox and press a button by its text.
		SwingUtilities.invokeLater(() -> TestHost.start().handlePreferences(new AppEvent.PreferencesEvent()));
		PrefBox box = TestHost.findWindow(PrefBox.class);
		TestHost.press(box, buttonText);
	}

	@Test
	public void preferencesSaveAndRestoreTheGenogramThatNewLoads() {
		TestHost.edit();
		Blob edited = App.app.getCurrentGenogram();
		// Saving the edited document as the default makes New load it again after Don't Save.
		preferences("Save the current document as your default genogram");
		Thread t = TestHost.answer("Don't Save");
		TestHost.menu(Framework.MENU_FILE_NEW);
		TestHost.join(t);
		assertTrue(edited.equals(App.app.getCurrentGenogram()));

		// Restoring the shipped default makes New load the factory genogram once more.
		preferences("Restore the default genogram shipped with this product");
		TestHost.sample();
		TestHost.menu(Framework.MENU_FILE_NEW);
		assertTrue(App.app.getFactoryGenogram().equals(App.app.getCurrentGenogram()));
	}

	@Test
	public void theHostsAboutOpensTheAboutBox() {
		SwingUtilities.invokeLater(() -> TestHost.start().handleAbout(new AppEvent.AboutEvent()));
		AboutBox box = TestHost.findWindow(AboutBox.class);
		TestHost.press(box, "OK");
		assertFalse(box.isShowing());
	}

	// Cancel keeps the program running: Don't Save would end the test run
	@Test
	public void closingTheWindowOrTheHostsQuitAskAboutUnsavedChanges() {
		TestHost.edit();
		Thread t = TestHost.answer("Cancel");
		// Sends the frame a WINDOW_CLOSING event, as its close box does.
		TestHost.edt(() -> AwtApp.mainFrame.dispatchEvent(new WindowEvent(AwtApp.mainFrame, WindowEvent.WINDOW_CLOSING)));
		TestHost.join(t);
		assertTrue(AwtApp.mainFrame.isShowing());

		t = TestHost.answer("Cancel");
		TestHost.edt(() -> TestHost.start().handleQuitRequestWith(new AppEvent.QuitEvent(), new QuitResponse()));
		TestHost.join(t);
		assertTrue(AwtApp.mainFrame.isShowing());
		// The edits are still unsaved after both cancels.
		assertFalse(App.app.canDiscard());
	}

	@Test
	public void theHostOpensAFileOnlyWithoutUnsavedChangesAndPrintsOne() throws Exception {
		TestHost.sample();
		File file = folder.newFile("given.ggm");
		Blob sample = App.app.getCurrentGenogram();
		Files.write(file.toPath(), sample.toString().getBytes());
		AppEvent.OpenFilesEvent open = new AppEvent.OpenFilesEvent(Arrays.asList(file));

		TestHost.edit();
		Blob edited = App.app.getCurrentGenogram();
		// With unsaved edits, the host's open request only shows a message, answered OK, and the
		// edited document stays.
		Thread t = TestHost.answer("OK");
		TestHost.edt(() -> TestHost.start().openFiles(open));
		TestHost.join(t);
		assertTrue(edited.equals(App.app.getCurrentGenogram()));

		TestHost.sample();
		// With the unedited sample loaded, the same request opens the file at once.
		TestHost.edt(() -> TestHost.start().openFiles(open));
		assertTrue(sample.equals(App.app.getCurrentGenogram()));
		// Save writes the file the host gave, with no file dialog
		TestHost.menu(Framework.MENU_EDIT_SELECT_ALL);
		TestHost.edt(() -> App.app.onKeyPress(Framework.KEYBOARD_DOWN));
		t = TestHost.pickFile(folder.getRoot(), "asked.ggm");
		TestHost.menu(Framework.MENU_FILE_SAVE);
		// The picker thread is interrupted because Save must write the given file without a
		// dialog.
		t.interrupt();
		TestHost.join(t);
		assertFalse(new File(folder.getRoot(), "asked.ggm").exists());
		assertEquals(App.app.getCurrentGenogram().toString(), new String(Files.readAllBytes(file.toPath())));

		TestHost.menu(Framework.MENU_FILE_NEW);
		t = TestHost.answer("OK"); // the message that no printer took the job, where there is none
		TestHost.edt(() -> TestHost.start().printFiles(new AppEvent.PrintFilesEvent(Arrays.asList(file))));
		TestHost.join(t);
		// The printed file is loaded, so the current document then matches the file's text.
		assertTrue(App.app.getCurrentGenogram().equals(new Blob(new String(Files.readAllBytes(file.toPath())))));
	}
}
