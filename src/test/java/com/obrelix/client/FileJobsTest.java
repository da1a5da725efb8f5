/*
 * End-to-end tests of the file jobs through TestHost. A helper thread is started to answer each
 * file dialog or message box before the menu command runs, and the test joins it afterwards. Files
 * go into a temporary folder, and a saved file's text must equal the document blob's toString.
 */
package com.obrelix.client;

import static org.junit.Assert.*;

import com.obrelix.blob.Blob;
import com.obrelix.mac.TestHost;

import java.awt.MenuItem;
import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileJobsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void start() {
		TestHost.start();
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}

	@Test
	public void saveAsAddsTheExtensionOpenReadsItBackAndSaveWritesItAgain() throws Exception {
		File dir = folder.getRoot();
		TestHost.sample();
		Blob sample = App.app.getCurrentGenogram();
		// pickFile starts the thread that will pick family in the dialog Save As opens; the job
		// adds the .ggm extension.
		Thread t = TestHost.pickFile(dir, "family");
		TestHost.menu(Framework.MENU_FILE_SAVE_AS);
		t.join();
		File saved = new File(dir, "family.ggm");
		assertTrue(saved.exists());
		assertTrue(sample.toString().equals(read(saved)));

		TestHost.menu(Framework.MENU_FILE_NEW);
		assertFalse(sample.equals(App.app.getCurrentGenogram()));
		t = TestHost.pickFile(dir, "family.ggm");
		TestHost.menu(Framework.MENU_FILE_OPEN);
		t.join();
		assertTrue(sample.equals(App.app.getCurrentGenogram()));

		// Save writes the opened file again, with no file dialog
		TestHost.menu(Framework.MENU_EDIT_SELECT_ALL);
		// Select All followed by one right-arrow press changes the document, which gives Save
		// something new to write.
		TestHost.edt(() -> App.app.onKeyPress(Framework.KEYBOARD_RIGHT));
		Blob edited = App.app.getCurrentGenogram();
		t = TestHost.pickFile(dir, "asked");
		TestHost.menu(Framework.MENU_FILE_SAVE);
		// Save must not show a dialog, so the waiting picker thread is interrupted rather than
		// left to join; the missing asked.ggm shows no dialog took the name.
		t.interrupt();
		t.join();
		assertFalse(new File(dir, "asked.ggm").exists());
		assertTrue(edited.toString().equals(read(saved)));
	}

	@Test
	public void saveAfterImportAsksForAFileInTheLastFolder() throws Exception {
		File dir = folder.getRoot();
		TestHost.sample();
		Blob sample = App.app.getCurrentGenogram();
		// The file ends in a line break, as text copied from mail does, and Open still reads it.
		Files.write(new File(dir, "a.ggm").toPath(), (sample + "\r\n").getBytes());
		Thread t = TestHost.pickFile(dir, "a.ggm");
		TestHost.menu(Framework.MENU_FILE_OPEN);
		t.join();

		Blob other = App.app.getFactoryGenogram();
		TestHost.edt(() -> App.app.putClipboardText(other + "\r\n"));
		// Import replaces the document with the clipboard text, so the next Save has no file and
		// asks for one, in the folder last used.
		TestHost.menu(Framework.MENU_FILE_IMPORT);
		assertTrue(other.equals(App.app.getCurrentGenogram()));
		t = TestHost.pickFile(dir, "b");
		TestHost.menu(Framework.MENU_FILE_SAVE);
		t.join();
		assertEquals(dir, new File(TestHost.shownDirectory));
		// The file opened before the import is left unchanged.
		assertTrue("a.ggm is kept", (sample + "\r\n").equals(read(new File(dir, "a.ggm"))));
		assertTrue(other.toString().equals(read(new File(dir, "b.ggm"))));
	}

	@Test
	public void newAsksAboutUnsavedChanges() {
		TestHost.edit();
		Blob edited = App.app.getCurrentGenogram();
		// Cancel keeps the edited document; Don't Save then lets the New button load the default
		// genogram.
		Thread t = TestHost.answer("Cancel");
		TestHost.menu(Framework.MENU_FILE_NEW);
		TestHost.join(t);
		assertTrue(edited.equals(App.app.getCurrentGenogram()));

		t = TestHost.answer("Don't Save");
		TestHost.button(Framework.BUTTON_TASK_NEW);
		TestHost.join(t);
		assertTrue(App.app.getDefaultGenogram().equals(App.app.getCurrentGenogram()));
	}

	@Test
	public void exportAndImportRoundTripThroughTheClipboard() {
		TestHost.edit();
		Blob edited = App.app.getCurrentGenogram();
		TestHost.button(Framework.BUTTON_TASK_EXPORT);
		assertEquals(edited.toString(), App.app.getClipboardText());
		TestHost.menu(Framework.MENU_VIEW_NO_ZOOM);
		Thread t = TestHost.answer("Don't Save");
		TestHost.button(Framework.BUTTON_TASK_IMPORT);
		TestHost.join(t);
		assertTrue(edited.equals(App.app.getCurrentGenogram()));

		// The import item follows the clipboard: it is enabled for the exported blob and disabled
		// once the text is not a genogram.
		MenuItem importItem = TestHost.menuItem("File", "Import from Clipboard");
		assertTrue(importItem.isEnabled());
		TestHost.edt(() -> App.app.putClipboardText("Genogram Maker is not a genogram"));
		assertFalse(importItem.isEnabled());
	}

	// the user picks the file for the menu item, and answers OK to the message that follows
	void pickAndAnswerOK(int menu, String name) throws Exception {
		Thread t = TestHost.pickFile(folder.getRoot(), name);
		Thread ok = TestHost.answer("OK");
		TestHost.menu(menu);
		t.join();
		ok.join();
	}

	// a corrupt file loads a new document; a save to the system's full device, which takes no data, leaves the changes unsaved
	@Test
	public void aFileThatCannotBeOpenedOrSavedIsReported() throws Exception {
		// After the error message is answered, the default genogram is loaded.
		Files.write(folder.newFile("bad.ggm").toPath(), "Genogram{0123456789ABCDEF}".getBytes());
		TestHost.sample();
		pickAndAnswerOK(Framework.MENU_FILE_OPEN, "bad.ggm");
		assertTrue(App.app.getDefaultGenogram().equals(App.app.getCurrentGenogram()));

		// A link to /dev/full, where every write fails for lack of space, so Save As reports the
		// failure and the changes stay unsaved.
		Files.createSymbolicLink(new File(folder.getRoot(), "full.ggm").toPath(), new File("/dev/full").toPath());
		TestHost.edit();
		pickAndAnswerOK(Framework.MENU_FILE_SAVE_AS, "full.ggm");
		assertFalse(App.app.canDiscard());
	}

	@Test
	public void aNameEndingInADotIsSavedAsItIs() throws Exception {
		TestHost.sample();
		// A name that ends in a dot gets no .ggm added.
		Thread t = TestHost.pickFile(folder.getRoot(), "plain.");
		TestHost.menu(Framework.MENU_FILE_SAVE_AS);
		t.join();
		assertTrue(new File(folder.getRoot(), "plain.").exists());
	}
}
