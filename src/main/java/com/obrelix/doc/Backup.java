/*
 * Captures and replays a whole-document snapshot: the configuration blob plus one record per live
 * element, holding its handle, type index, selection flag and serialized body, with entries kept
 * in ascending handle order. A snapshot taken from the live document also keeps the record view's
 * focus and edit position, which are never serialized. restore first reapplies the configuration,
 * then disposes, recreates and reselects elements by handle. Only after every handle exists does
 * it reload each body, so a body can refer to elements created later in the same pass.
 */
package com.obrelix.doc;

import com.obrelix.blob.Blob;
import com.obrelix.blob.BlobInputStream;
import com.obrelix.blob.BlobOutputStream;
import com.obrelix.blob.Blobable;
import com.obrelix.client.App;
import com.obrelix.client.Framework;
import com.obrelix.client.RecordView;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

class Backup implements Blobable
{
    private static class Record implements Blobable
    {
        int handle;
        int elementIndex;
        boolean isSelected;
        Blob details;

        Record(Element e)
        {
            // Any exception is swallowed, so fields not yet set when it occurs keep their
            // defaults.
            try {
                handle = e.getHandle();
                elementIndex = e.getElementIndex();
                isSelected = e.isSelected();
                details = e.toBlob();
            } catch (Exception x) {
            }
        }


        Record(BlobInputStream in) throws IOException
        {
            read(in);
        }


        /**
         * Field order must match write: handle, type index, selection, body blob, then the stop
         * marker.
         */
        public void read(BlobInputStream in) throws IOException
        {
            handle = in.readInt();
            elementIndex = in.readInt();
            isSelected = in.readBoolean();
            details = new Blob(in);

            in.readStop();
        }


        public void write(BlobOutputStream out) throws IOException
        {
            out.writeInt(handle);
            out.writeInt(elementIndex);
            out.writeBoolean(isSelected);

            details.write(out);

            out.writeStop();
        }
    }

    private static final int CONFIG_ID = 1;
    private static final int BACKUP_ID = 2;

    private Blob config;
    private Record[] entries = new Record[0];
    private int focusIndex = -1;
    private int editPos;

    Backup()
    {
        config = ChangeManager.getCurrentConfig();

        // Buckets records by handle so that the compacted copy below comes out in ascending handle
        // order.
        Record[] temp = new Record[Element.getMaxHandle() + 1];

        Enumeration busy = Element.elements();
        while (busy.hasMoreElements()) {
            Record entry = new Record((Element)busy.nextElement());
            temp[entry.handle] = entry;
        }

        entries = new Record[Element.elementCount()];

        int j = 0;
        for (int i = 0; i < temp.length; i++) {
            if (temp[i] != null) {
                entries[j++] = temp[i];
            }
        }

        RecordView recordView = App.app.getRecordView();
        if (recordView == null) {
            focusIndex = -1;
        } else {
            focusIndex =  recordView.getFocusIndex();
            editPos = recordView.getEditPos();
        }
    }

    Backup(Blob src) throws IOException
    {
        read(src.getInputStream());

        // A stream without a CONFIG_ID section leaves config null; an empty blob is used instead
        // so that equals and write can rely on it.
        if (config == null) {
            config = new Blob();
        }
    }

    /**
     * Compares the config and then, position by position, handle, selection and body, ignoring the
     * type index and the remembered edit state. The positional comparison works because both sides
     * keep their entries sorted by handle.
     */
    @Override
    public boolean equals(Object x)
    {
        if (! (x instanceof Backup)) {
            return false;
        }

        if (! config.equals(((Backup)x).config)) {
            return false;
        }

        Record[] otherEntries = ((Backup)x).entries;
        if (entries.length != otherEntries.length) {
            return false;
        }

        for (int i = 0; i < entries.length; i++) {
            Record a = entries[i];
            Record b = otherEntries[i];
            if (a.handle != b.handle) {
                return false;
            }
            if (a.isSelected != b.isSelected) {
                return false;
            }
            if (! a.details.equals(b.details)) {
                return false;
            }
        }

        return true;
    }


    Blob getConfig()
    {
        return config;
    }


    /**
     * Reads tagged sections until a zero tag, and a repeated section replaces the earlier one.
     * Focus and edit position are not in the stream, so focusIndex stays -1 for a snapshot built
     * this way.
     */
    public void read(BlobInputStream in) throws IOException
    {
        while (true) {
            switch (in.readInt()) {
            case 0: // stop
                return;

            case CONFIG_ID:
                config = new Blob(in);
                break;

            case BACKUP_ID:
                {
                    int count = in.readInt();
                    if (count < 0) {
                        BlobInputStream.abort();
                    }

                    Vector records = new Vector();

                    int i;
                    for (i = 0; i < count; i++) {
                        Record entry = new Record(in);
                        // Rejecting Integer.MAX_VALUE keeps max + 1 below from overflowing when
                        // the bucket array is sized.
                        if (entry.handle < 0 || entry.handle == Integer.MAX_VALUE) {
                            BlobInputStream.abort();
                        }
                        records.addElement(entry);
                    }

                    entries = new Record[records.size()];
                    records.copyInto(entries);

                    int max = 0;
                    for (i = 0; i < entries.length; i++) {
                        max = Math.max(max, entries[i].handle);
                    }

                    // Uses the same bucket sort by handle as the live-snapshot constructor, so the
                    // order of records in the stream does not matter.
                    Record[] buffer = new Record[max + 1];

                    for (i = 0; i < entries.length; i++) {
                        Record entry = entries[i];
                        buffer[entry.handle] = entry;
                    }

                    int j = 0;
                    for (i = 0; i < buffer.length; i++) {
                        if (buffer[i] != null) {
                            entries[j++] = buffer[i];
                        }
                    }
                }

                break;

            default:
                BlobInputStream.abort();
            }
        }
    }


    public void write(BlobOutputStream out) throws IOException
    {
        // Writes both tagged sections in the form read accepts; focus and edit position are left
        // out.
        out.writeInt(CONFIG_ID);

        config.write(out);

        out.writeInt(BACKUP_ID);

        out.writeInt(entries.length);

        for (int i = 0; i < entries.length; i++) {
            entries[i].write(out);
        }

        out.writeStop();
    }


    void restore() throws IOException
    {
        ChangeManager.restoreConfig(config);

        // construct target structure

        int max = Element.getMaxHandle();
        // Entries are sorted, so the last one holds the largest stored handle, and the arrays must
        // fit both stored and live handles.
        if (entries.length > 0) {
            max = Math.max(max, entries[entries.length - 1].handle);
        }

        Record[] target = new Record[max + 1];
        for (int i = 0; i < entries.length; i++) {
            target[entries[i].handle] = entries[i];
        }

        // construct source structure

        Element[] source = new Element[max + 1];

        Enumeration busy = Element.elements();
        while (busy.hasMoreElements()) {
            Element element = (Element)busy.nextElement();
            source[element.getHandle()] = element;
        }

        // dispose elements not needed, resurrect missing ones

        for (int handle = 1; handle < target.length; handle++) {
            // Both passes start at handle 1, so handle 0 is never touched.
            Record entry = target[handle];
            Element element = source[handle];
            // A live element with no stored record is disposed.
            if (entry == null) {
                if (element != null) {
                    element.simpleDispose();
                }
            } else {
                // A missing element is recreated under the same handle, with its class chosen by
                // the stored type index, and entered in source so the second pass can find it.
                if (element == null) {
                    // resurrect element
                    switch (entry.elementIndex) {
                    case Framework.ELEMENT_FIGURE:
                        element = new Figure(entry.handle);
                        break;
                    case Framework.ELEMENT_LABEL:
                        element = new Label(entry.handle);
                        break;
                    case Framework.ELEMENT_RELATIONSHIP:
                        element = new Relationship(entry.handle);
                        break;
                    case Framework.ELEMENT_FIGURETAG:
                        element = new FigureTag(entry.handle);
                        break;
                    case Framework.ELEMENT_PARENTBAR:
                        element = new ParentBar(entry.handle);
                        break;
                    case Framework.ELEMENT_FAMILYBAR:
                        element = new FamilyBar(entry.handle);
                        break;
                    case Framework.ELEMENT_CHILDBAR:
                        element = new ChildBar(entry.handle);
                        break;
                    case Framework.ELEMENT_FAMILYTAG:
                        element = new FamilyTag(entry.handle);
                        break;
                    case Framework.ELEMENT_HOUSEHOLD:
                        element = new Household(entry.handle);
                        break;
                    }
                    source[handle] = element;
                }
                if (entry.isSelected != element.isSelected()) {
                    element.modifySelection();
                    element.setSelected(entry.isSelected);
                }
            }
        }

        // update others

        for (int handle = 1; handle < target.length; handle++) {
            // Runs only after every needed handle is present in source, because restore receives
            // source to resolve references between elements.
            Record entry = target[handle];
            Element element = source[handle];
            if (entry != null) {
                Blob base = null;
                // For a Household, base stays null, so the stored body is compared against null
                // rather than against the household's current body.
                if (! (element instanceof Household)) {
                    base = new Blob(element);
                }
                // Other elements are reloaded only when their current serialized body differs from
                // the stored one.
                if (! entry.details.equals(base)) {
                    element.modifyBody();
                    element.restore(entry.details, source);
                }
            }
        }
    }


    void restoreEditState()
    {
        // Only a snapshot taken while a record view existed has a focus index of zero or more.
        if (focusIndex < 0) {
            return;
        }

        RecordView recordView = App.app.getRecordView();
        if (recordView == null) {
            return;
        }

        recordView.focus(focusIndex);
        recordView.setEditPos(editPos);
    }
}
