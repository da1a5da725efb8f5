/*
 * Adapts the Swing application to macOS. main sets a button pixel colour and the highlight colour,
 * builds one instance, and registers it with the eawt Application as the about, open-file,
 * print-file, quit and preferences handler. Each callback routes into inherited routines such as
 * doAbout, doPrefs, doExit, load and doQuickPrint. Saved files get a type and creator code, and
 * default storage is turned off: writeDefault does nothing and readDefault returns null.
 */
package com.obrelix.mac;

import com.apple.eawt.AboutHandler;
import com.apple.eawt.AppEvent;
import com.apple.eawt.Application;
import com.apple.eawt.OpenFilesHandler;
import com.apple.eawt.PreferencesHandler;
import com.apple.eawt.PrintFilesHandler;
import com.apple.eawt.QuitHandler;
import com.apple.eawt.QuitResponse;
import com.apple.eio.FileManager;
import com.obrelix.awt.AwtColors;
import com.obrelix.client.ButtonFace;
import com.obrelix.client.Preload;
import com.obrelix.swing.SwingApp;

import java.awt.Color;
import java.io.IOException;

import javax.swing.JOptionPane;

@SuppressWarnings({"JniMissingFunction", "deprecation"})
public class MacApp extends SwingApp implements AboutHandler,
		OpenFilesHandler, PrintFilesHandler, QuitHandler, PreferencesHandler {
	// Assigned only in main; doHelp and doTutorial dereference it, so they need main to have run
	// first.
	private static Application eawtApp;

	// packs a four-character code into an int, first character in the high byte
	private static int encode(final String code) {
		// Shifts left a byte per character, so "ABCD" builds 0x41, 0x4142, 0x414243, then
		// 0x41424344; a string shorter than four characters throws
		// StringIndexOutOfBoundsException.
		int n = 0;
		for (int i = 0; i < 4; ++i) {
			n <<= 8;
			n += (code.charAt(i));
		}

		return n;
	}

	private static void abort(final String message) {
		// The message dialog is modal, so the exit below runs only after the user dismisses it.
		JOptionPane.showMessageDialog(null, message,
				Preload.TITLE, JOptionPane.ERROR_MESSAGE);

		System.exit(1);
	}

	// set file type/creator upon save
	@Override
	protected void writeFile(final String path, final String s)
			throws IOException {
		super.writeFile(path, s);
		// Runs after the inherited write, so the file already exists when its codes are set.
		FileManager.setFileTypeAndCreator(path, encode("GnMd"), encode("GnMM"));
	}

	@Override
	protected void writeDefault(final String s) throws IOException {
	}

	@Override
	protected String readDefault() throws IOException {
		return null;
	}

	@Override
	public boolean isMacApp() {
		return true;
	}

	@Override
	public void doHelp() {
		eawtApp.openHelpViewer();
	}

	@Override
	public void doTutorial() {
		eawtApp.openHelpViewer();
	}

	public void handleQuitRequestWith(final AppEvent.QuitEvent qe,
			final QuitResponse qr) {
		// The application's own exit routine handles shutdown; the system quit is then cancelled
		// so it does not terminate the process itself.
		doExit();
		qr.cancelQuit();
	}

	public void printFiles(final AppEvent.PrintFilesEvent printFilesEvent) {
		// Stops if the user declines to discard the current document; only the first file in the
		// event is loaded and printed.
		if (!confirmDiscard())
			return;
		try {
			load(readFile(printFilesEvent.getFiles().get(0).getAbsolutePath()));
			doQuickPrint(app.getZoomedDocumentRange(), false);
		} catch (final Exception e) {
			app.showException(e);
		}
	}

	public void openFiles(final AppEvent.OpenFilesEvent openFilesEvent) {
		// Refuses with an error dialog instead of prompting, leaving the current document
		// untouched.
		if (!canDiscard()) {
			JOptionPane.showMessageDialog(null, MacPreload.REOPEN_FILE_ERROR,
					Preload.TITLE, JOptionPane.ERROR_MESSAGE);

			return;
		}
		try {
			final String path = openFilesEvent.getFiles().get(0)
					.getAbsolutePath();
			load(readFile(path));
			// Set only after load succeeds, so a failed read keeps the previous filename.
			filename = path;
		} catch (final Exception e) {
			showException(e);
		}
	}

	public void handleAbout(final AppEvent.AboutEvent aboutEvent) {
		doAbout();
	}

	public void handlePreferences(final AppEvent.PreferencesEvent preferencesEvent) {
		doPrefs();
	}

	public static void main(final String args[]) {
		// Set before the instance is constructed.
		ButtonFace.DOWN_PIXEL = 0xffd0d0ff;
		final MacApp genogram = new MacApp();

		AwtColors.setHighlightColor(new Color(0xa0a0ff));

		eawtApp = new Application();
		eawtApp.setAboutHandler(genogram);
		eawtApp.setOpenFileHandler(genogram);
		eawtApp.setPrintFileHandler(genogram);
		eawtApp.setQuitHandler(genogram);
		eawtApp.setPreferencesHandler(genogram);
	}
}
