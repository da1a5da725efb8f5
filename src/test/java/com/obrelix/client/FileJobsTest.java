package com.obrelix.client;

import static org.junit.Assert.*;

import com.obrelix.blob.Blob;
import com.obrelix.mac.TestHost;

import java.awt.FileDialog;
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

	static String shownDirectory;

	// answers the next file dialog with the given file, as a user picks it
	static Thread pick(File dir, String name) {
		Thread t = new Thread(() -> {
			FileDialog d = TestHost.findWindow(FileDialog.class);
			shownDirectory = d.getDirectory();
			d.setDirectory(dir.getPath());
			d.setFile(name);
			d.setVisible(false);
		});
		t.start();
		return t;
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}

	@Test
	public void saveAsAddsTheExtensionAndOpenReadsItBack() throws Exception {
		File dir = folder.getRoot();
		TestHost.sample();
		Blob sample = App.app.getCurrentGenogram();
		Thread t = pick(dir, "family");
		TestHost.menu(5);
		t.join();
		File saved = new File(dir, "family.ggm");
		assertTrue(saved.exists());
		assertTrue(sample.toString().equals(read(saved)));

		TestHost.menu(2);
		assertFalse(sample.equals(App.app.getCurrentGenogram()));
		t = pick(dir, "family.ggm");
		TestHost.menu(3);
		t.join();
		assertTrue(sample.equals(App.app.getCurrentGenogram()));
	}

	@Test
	public void saveAfterImportAsksForAFileInTheLastFolder() throws Exception {
		File dir = folder.getRoot();
		TestHost.sample();
		Blob sample = App.app.getCurrentGenogram();
		Thread t = pick(dir, "a");
		TestHost.menu(5);
		t.join();
		t = pick(dir, "a.ggm");
		TestHost.menu(3);
		t.join();

		Blob other = App.app.getFactoryGenogram();
		TestHost.edt(() -> App.app.putClipboardText(other.toString()));
		TestHost.menu(6);
		assertTrue(other.equals(App.app.getCurrentGenogram()));
		t = pick(dir, "b");
		TestHost.menu(4);
		t.join();
		assertEquals(dir, new File(shownDirectory));
		assertTrue("a.ggm is kept", sample.toString().equals(read(new File(dir, "a.ggm"))));
		assertTrue(other.toString().equals(read(new File(dir, "b.ggm"))));
	}
}
