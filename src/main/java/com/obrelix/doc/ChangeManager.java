/*
 * Keeps the undo history as a window of at most MAX_UNDO + 1 snapshots. versionIndex is the
 * absolute number of the current version and baseIndex that of the oldest snapshot held, so a
 * version sits at backups index versionIndex - baseIndex. mark, undo and redo each also refresh
 * the serialized genogram blob. load restarts the history without storing a snapshot, so the first
 * mark afterwards becomes version 0.
 */
package com.obrelix.doc;

import com.obrelix.blob.Blob;
import com.obrelix.client.App;
import com.obrelix.client.Preload;

import java.io.IOException;
import java.util.Vector;

abstract class ChangeManager
{
    private static final int MAX_UNDO = 50;

    private static Blob config;
    private static Blob genogram;

    private static int versionIndex = -1;
    private static int baseIndex = 0;
    private static Vector backups = new Vector();

    private static Backup currentBackup;

    private ChangeManager() {}

    private static void reset()
    {
        versionIndex = -1;
        baseIndex = 0;
        backups = new Vector();
    }


    static void load(Blob blob) throws IOException
    {
        reset();

        genogram = blob;

        currentBackup = new Backup(genogram);
        currentBackup.restore();

        config = currentBackup.getConfig();
    }


    static void undo()
    {
        versionIndex--;

        // Assumes canUndo was true; errors while restoring are ignored, and the snapshot still
        // becomes current.
        currentBackup = (Backup)backups.elementAt(versionIndex - baseIndex);

        try {
            currentBackup.restore();
        } catch (Exception x) {
        }

        genogram = new Blob(currentBackup);
        config = currentBackup.getConfig();
    }


    static void redo()
    {
        versionIndex++;

        currentBackup = (Backup)backups.elementAt(versionIndex - baseIndex);

        try {
            currentBackup.restore();
        } catch (Exception x) {
        }

        genogram = new Blob(currentBackup);
        config = currentBackup.getConfig();
    }


    static boolean canUndo()
    {
        // Version baseIndex is the oldest one kept and cannot be undone past.
        return versionIndex > baseIndex;
    }


    static boolean canRedo()
    {
        return versionIndex < baseIndex + backups.size() - 1;
    }


    static Blob getCurrentGenogram()
    {
        return genogram;
    }


    static boolean setConfig(Blob x)
    {
        if (x.equals(config)) {
            return true;
        }

        if (Element.hasConfigSpecificContent()) {
            if (App.app.doPopupMessage(
                Preload.QUERY_DISCARD_TAGS_AND_FIELDS, App.STYLE_OK_CANCEL) == App.RESPONSE_CANCEL) {
                return false;
            }
        }

        Element.removeConfigSpecificContent();

        // The config must be set before mark, because the new Backup reads the current config.
        config = x;
        mark();

        return true;
    }


    static void restoreConfig(Blob x)
    {
        // A null blob skips the equality check and is always applied.
        if (x == null) {
        } else if (x.equals(config)) {
            return;
        }

        config = x;

        App.app.onConfigChange();
        App.app.showRecordView(0);
    }

    static Blob getCurrentConfig()
    {
        return config;
    }


    static void mark()
    {
        Backup backup = new Backup();

        if (versionIndex >= baseIndex
            && ((Backup)backups.elementAt(versionIndex - baseIndex)).equals(backup)) {
            return;
        }

        // Drops any redo tail and advances. Example: with baseIndex 0 and versionIndex 50, the
        // next mark makes version 51, the window exceeds MAX_UNDO, the oldest snapshot is removed
        // and baseIndex becomes 1.
        backups.setSize(++versionIndex - baseIndex);
        backups.addElement(backup);

        if (versionIndex - baseIndex > MAX_UNDO) {
            baseIndex++;
            backups.removeElementAt(0);
        }

        genogram = new Blob(backup);
    }


    static void restoreEditState()
    {
        // currentBackup is cleared after use, so edit state is restored only on the first call
        // after a load, undo or redo.
        if (currentBackup != null) {
            currentBackup.restoreEditState();
            currentBackup = null;
        }
    }
}
