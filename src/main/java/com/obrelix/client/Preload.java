/*
 * Holds the fixed user-visible text: window and dialog titles, prompts, error messages, menu
 * captions and labels for the options and style dialogs. It also has one helper that deletes an
 * ampersand. Many captions carry a single '&' before one letter, and removeAmpersand deletes it.
 */
package com.obrelix.client;

public abstract class Preload {

    private Preload() {}

    /**
     * The applet title extends TITLE with a demo note; VERSION is a string, not a number.
     */
    public static final String TITLE = "Genogram-Maker Millennium";
    public static final String APPLET_TITLE = "Genogram-Maker Millennium (Online Demo)";
    public static final String VERSION = "3.2";

    public static final String NEW_FILENAME_TITLE = "New Genogram";
    public static final String IMPORTED_FILENAME_TITLE = "Imported Genogram";
    public static final String SAMPLE_FILENAME_TITLE = "Sample Genogram";

    /**
     * The two literals joined with + form one sentence; the trailing space in the first piece
     * supplies the space between them.
     */
    public static final String QUERY_DISCARD_TAGS_AND_FIELDS =
        "The current genogram diagram contains tags and fields, " +
        "which will be lost, when its options are modified.";

    public static final String QUERY_SAVE = "Save changes to this genogram document?";

    /**
     * Sentences inside these messages are separated by two spaces, as in the other multi-sentence
     * messages.
     */
    public static final String ERROR_LOAD =
        "Cannot load this genogram.  The file may be corrupted, " +
        "or it may invoke features not supported in this version of Genogram-Maker.";

    public static final String ERROR_DEFAULT =
        "Cannot load the default genogram.  The file may be corrupted.";

    public static final String ERROR_SAVE =
        "Cannot save this genogram.  The destination drive is unavailable.";

    public static final String POPUP_NO_ACTION = "Close this menu";

    public static final String PROMPT_LINK =
        "Click on an existing label to link it to the orange-colored field.";
    public static final String DEFAULT_FIELD_NAME = "unnamed";

    /**
     * Removes only the first '&': "Cu&t" becomes "Cut", a string without '&' is returned as is,
     * and "a&&b" keeps one '&'.
     */
    public static String removeAmpersand(String s) {
        int i = s.indexOf('&');
        if (i >= 0)
            s = s.substring(0, i) + s.substring(i + 1);
        return s;
    }

    public static final String MESSAGE_TITLE = "Genogram-Maker";
    public static final String CANNOT_LOAD = "Cannot load genogram file";
    /**
     * Both end in a colon with no trailing space.
     */
    public static final String FILE_READ_FAILURE = "Unable to read file:";
    public static final String FILE_WRITE_FAILURE = "Unable to write file:";

    public static final String PRINT_JOB_TITLE = "Genogram";

    /**
     * Each variant caption puts its '&' at the same letter as its base caption.
     */
    public static final String MENU_PRINT = "&Print...";
    public static final String MENU_PRINT_SELECTION = "&Print Selection...";

    public static final String MENU_CUT = "Cu&t";
    public static final String MENU_CUT_TEXT = "Cu&t Text";

    public static final String MENU_COPY = "Cop&y";
    public static final String MENU_COPY_TEXT = "Cop&y Text";
    public static final String MENU_COPY_IMAGE = "Cop&y Image";

    public static final String MENU_PASTE = "&Paste";
    public static final String MENU_PASTE_TEXT = "&Paste Text";

    /**
     * Dialog strings are grouped by role: title, tab captions, button captions, explanations,
     * field labels and group titles.
     */
    public static final String CONFIG_DIALOG_TITLE =
        "Genogram Options";
    public static final String CONFIG_DIALOG_TAB_DEFAULT =
        "&Default";
    public static final String CONFIG_DIALOG_TAB_TAGS =
        "&Tags";
    public static final String CONFIG_DIALOG_TAB_FIELDS =
        "&Fields";

    /**
     * Paste, Copy, Cut, Delete, OK and Cancel carry no '&', while Apply, Help and Style do.
     */
    public static final String CONFIG_DIALOG_BUTTON_PASTE =
        "Paste";
    public static final String CONFIG_DIALOG_BUTTON_COPY =
        "Copy";
    public static final String CONFIG_DIALOG_BUTTON_CUT =
        "Cut";
    public static final String CONFIG_DIALOG_BUTTON_DELETE =
        "Delete";
    public static final String CONFIG_DIALOG_BUTTON_OK =
        "OK";
    public static final String CONFIG_DIALOG_BUTTON_CANCEL =
        "Cancel";
    public static final String CONFIG_DIALOG_BUTTON_APPLY =
        "&Apply";
    public static final String CONFIG_DIALOG_BUTTON_HELP =
        "&Help";
    public static final String CONFIG_DIALOG_BUTTON_STYLE =
        "&Style...";

    public static final String CONFIG_DIALOG_EXPLAIN_REVERT =
        "Restore the default genogram shipped with this product.";
    public static final String CONFIG_DIALOG_EXPLAIN_UPDATE =
        "Save the current document as your default genogram.";
    public static final String CONFIG_DIALOG_EXPLAIN_STANDARDIZE =
        "Set the current document options to match your default genogram.";

    /**
     * The _A and _B halves are separate sentences kept as separate constants.
     */
    public static final String CONFIG_DIALOG_EXPLAIN_DEFAULT_A =
        "The default genogram is loaded when you request a new document.";
    public static final String CONFIG_DIALOG_EXPLAIN_DEFAULT_B =
        "It contains your preferred tags and fields.";

    public static final String CONFIG_DIALOG_EXPLAIN_TAGS_A =
        "Tags are small images, placed alongside genogram figures.";
    /**
     * States a limit of sixteen tags; nothing in this class enforces that number.
     */
    public static final String CONFIG_DIALOG_EXPLAIN_TAGS_B =
        "You can define up to sixteen tags for any genogram.";

    public static final String CONFIG_DIALOG_EXPLAIN_FIELDS =
        "Genogram labels can be linked to fields in a database table.";

    public static final String CONFIG_DIALOG_LABEL_TABLE =
        "Ta&ble:";
    public static final String CONFIG_DIALOG_LABEL_FIELDNAME =
        "Field &name:";
    public static final String CONFIG_DIALOG_LABEL_IMAGE =
        "Image:";
    public static final String CONFIG_DIALOG_LABEL_NAME =
        "Name:";
    public static final String CONFIG_DIALOG_LABEL_TEXT =
        "Text:";

    public static final String CONFIG_DIALOG_GROUP_TAGS =
        "Tags";
    public static final String CONFIG_DIALOG_GROUP_CLIPBOARD =
        "Clipboard";

    /**
     * A prefix ending in a dash and a space rather than a full title.
     */
    public static final String STYLE_DIALOG_TITLE =
        "Field style - ";
    public static final String STYLE_DIALOG_HIDE =
        "&Hide";
    public static final String STYLE_DIALOG_BOLD =
        "&Bold";
    public static final String STYLE_DIALOG_ITALIC =
        "&Italic";
    public static final String STYLE_DIALOG_BLEND =
        "B&lend";
    public static final String STYLE_DIALOG_OK =
        "OK";
    public static final String STYLE_DIALOG_CANCEL =
        "Cancel";

}
