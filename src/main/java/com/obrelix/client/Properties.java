/*
 * Holds one integer per property key along with a default for each. NO_VALUE marks a key that does
 * not apply, and VALUE_MULTIPLE marks one whose merged sources disagree. It also caches a platform
 * tool built from its values. Serialization writes only values that differ from their defaults and
 * reads them back against those defaults, checked against the limits that init loads.
 */
package com.obrelix.client;

import com.obrelix.blob.BlobInputStream;
import com.obrelix.blob.BlobOutputStream;
import com.obrelix.blob.Blobable;

import java.io.IOException;

public class Properties implements Blobable {

    public Object tool;

    public static final int
        VALUE_MULTIPLE = -2,
        NO_VALUE = -1;

    private static int maxValue[];
    private int[] value;
    private int[] defaultValue = new int[Framework.KEY_MAX + 1];

    static void init(Framework.Record[] file) {
        maxValue = new int[Framework.KEY_MAX + 1];
        for (int i = 0; i < file.length; i++) {
            Framework.Record r = file[i];
            // group 16 holds the property limits
            if (r.group != Framework.GROUP_KEY)
                continue;
            maxValue[r.index] = r.max;
        }
    }

    public Properties() {
        value = new int[Framework.KEY_MAX + 1];
        for (int k = 1; k <= Framework.KEY_MAX; k++) {
            // Index 0 is left unused; keys run from 1 to KEY_MAX.
            defaultValue[k] = value[k] = NO_VALUE;
        }
    }

    public void init(int[] p) {
        for (int i = 0; i < p.length; i += 2) {
            int k = p[i];
            int n = p[i + 1];
            defaultValue[k] = value[k] = n;
        }
    }

    public int getValue(int k) {
        return value[k];
    }

    public boolean getLogicalValue(int k) {
        return value[k] > 0;
    }

    public void setDefault(int k, int n) {
        defaultValue[k] = value[k] = n;
    }

    /**
     * Returns true only when the stored value changes; a key still at NO_VALUE does not apply to
     * this object and is never set.
     */
    public boolean setValue(int k, int n) {
        int o = value[k];
        if (o == NO_VALUE || o == n)
            return false;

        boolean changed = value[k] != n;

        if (changed) {
            value[k] = n;
            tool = null;
        }

        return changed;
    }

    public void merge(Properties p) {
        if (p == null)
            return ;
        for (int k = 1; k <= Framework.KEY_MAX; k++) {
            int d = defaultValue[k];
            int m = p.value[k];
            // Compares p against this object's defaults: default 3 with p at 5 becomes
            // VALUE_MULTIPLE, default NO_VALUE with p at 5 takes 5, and a key already at
            // VALUE_MULTIPLE stays there.
            if (!(m != d && m != NO_VALUE && d != VALUE_MULTIPLE))
                continue;
            if (d != NO_VALUE)
                m = VALUE_MULTIPLE;
            defaultValue[k] = value[k] = m;
        }
    }

    public void sup(Properties p) {
        for (int k = 1; k <= Framework.KEY_MAX; k++)
            value[k] = Math.max(value[k], p.value[k]);
        tool = null;
    }

    public void write(BlobOutputStream os) throws IOException {
        for (int k = 1; k <= Framework.KEY_MAX; k++) {
            // Keys with a negative default or an unchanged value are not written; each written key
            // is followed by its value.
            if (!(defaultValue[k] >= 0 && value[k] != defaultValue[k]))
                continue;
            os.writeInt(k);
            os.writeInt(value[k]);
        }
        os.writeStop();
    }

    public void read(BlobInputStream is) throws IOException {
        tool = null;

        int k;
        for (k = 1; k <= Framework.KEY_MAX; k++)
            value[k] = defaultValue[k];

        // Stops at the first key of 0 or less; a key above KEY_MAX, a key whose default is
        // negative, or a value above maxValue aborts the read.
        while ((k = is.readInt()) > 0) {
            if (k > Framework.KEY_MAX)
                BlobInputStream.abort();
            value[k] = is.readInt();
            if (defaultValue[k] < 0)
                BlobInputStream.abort();
            if (value[k] > maxValue[k])
                BlobInputStream.abort();
        }
    }

}
