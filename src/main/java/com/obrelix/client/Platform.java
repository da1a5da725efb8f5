/*
 * Translates line breaks between the internal MARKER character and the platform separator, for
 * text passed to and read back from controls.
 */
package com.obrelix.client;

import java.awt.Toolkit;

public abstract class Platform {

    private Platform() {}

    public static final boolean IS_MAC =
        System.getProperty("os.name").indexOf("Mac") >= 0;

    public static final String MARKER = "\u00f7";
    private static final String SEPARATOR;
    static {
        // The system line separator is used only when the toolkit's class name contains "ms";
        // otherwise a bare newline is used.
        if (Toolkit.getDefaultToolkit().getClass().toString().indexOf("ms") >= 0)
            SEPARATOR = System.getProperty("line.separator");
        else
            SEPARATOR = "\n";
    }
    private static final int MARKER_LENGTH = 1;
    private static final int SEPARATOR_LENGTH = SEPARATOR.length();

    public static String toControl(String s) {
        int i;
        while ((i = s.indexOf(MARKER)) >= 0) {
            s = s.substring(0, i) + SEPARATOR + s.substring(i + MARKER_LENGTH);
        }
        return s;
    }

    public static String toInternal(String s) {
        int i;
        while ((i = s.indexOf(SEPARATOR)) >= 0) {
            s = s.substring(0, i) + MARKER + s.substring(i + SEPARATOR_LENGTH);
        }
        // A second pass also converts bare newlines, so with separator \r\n the text a\r\nb\nc
        // comes back with MARKER at both breaks.
        while ((i = s.indexOf('\n')) >= 0) {
            s = s.substring(0, i) + MARKER + s.substring(i + 1);
        }
        return s;
    }

}
