package com.obrelix.swing;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 *  Asks the user whether a document should be saved before it is closed
 */
class DiscardDialog
{
    /**
     * These values must match the order of DISCARD_BUTTONS, since showOptionDialog returns the
     * index of the chosen button.
     */
    final static int SAVE = 0;
    final static int CANCEL = 1;
    final static int DISCARD = 2;

    /**
     *  Show a JOptionPane asking if an unsaved document should be saved before it is closed.
     *  Returns SAVE, CANCEL or DISCARD; closing the pane counts as CANCEL.
     */
    static int showDiscardDialog(Frame frame, String fileName)
    {
        int i = JOptionPane.showOptionDialog
        (
            frame,
            SwingPreload.DISCARD_TEXT,
            SwingPreload.DISCARD_TITLE,
            JOptionPane.YES_NO_OPTION,
            JOptionPane.WARNING_MESSAGE,
            null,
            SwingPreload.DISCARD_BUTTONS,
            SwingPreload.DISCARD_BUTTONS[0]
        );
        // Closing the pane gives CLOSED_OPTION, which is treated as CANCEL.
        if (i == JOptionPane.CLOSED_OPTION) i = CANCEL;
        return i;
    }
}
