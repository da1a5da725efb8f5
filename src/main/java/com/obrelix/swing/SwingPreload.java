/*
 * Holds the fixed user-facing strings of the Swing interface: window and dialog titles, button
 * labels, prompt and about text, and the default document file name. All are static final and
 * package-private, so only code in this package reads them and the class needs no instance.
 */
package com.obrelix.swing;

import java.io.File;

public abstract class SwingPreload {

	static final String TITLE = "Genogram-Maker Millennium";
	static final String SHORT_TITLE = "Genogram-Maker";
	/**
	 * Relative to the working directory and built with the platform separator, so it reads
	 * "./untitled.ggm" where the separator is a slash.
	 */
	static final String DEFAULT_FILENAME = "."+File.separatorChar+"untitled.ggm";
	static final String OK_TEXT = "OK";
	static final String CANCEL_TEXT = "Cancel";

	static final String ABOUT_TITLE = "About Genogram-Maker Millennium";
	static final String ABOUT_HEADER = "Genogram-Maker Millennium v3.2";
	static final String ABOUT_TEXT = "\n"+
		"  Example Software, Inc.\n"+
		"  web:    www.vendor.example\n"+
		"  e-mail: info@vendor.example\n\n"+
		"  Copyright 2001-2011 Jane Doe, Ph.D.\n";

	static final String PREF_TITLE = "Genogram-Maker Preferences";
	static final String PREF_TEXT = "The default genogram is loaded when you request a new document";
	static final String PREF_SET_TEXT = "Save the current document as your default genogram";
	static final String PREF_RESET_TEXT = "Restore the default genogram shipped with this product";
	static final String PREF_DONE_TEXT = "Done";

	static final String DISCARD_TITLE = "Genogram-Maker";
	static final String DISCARD_TEXT = "Save changes to this genogram document?";
	static final String[] DISCARD_BUTTONS = { "Save", "Cancel", "Don't Save" };

	static final String CONFIG_TITLE = "Genogram Options";
	static final String CONFIG_DEFAULT = "Load defaults";

	static final String PRINT_TITLE = "Print Genogram";
	static final String PRINT_ALL = "Print entire document";
	static final String PRINT_SELECTION = "Print selection only";

}
