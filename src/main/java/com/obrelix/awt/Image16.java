/*
 * Holds a 16-by-16 icon as 256 ints and turns it into an AWT image. It also writes and reads those
 * ints to and from a blob, in array order.
 */
package com.obrelix.awt;

import com.obrelix.blob.Blob;
import com.obrelix.blob.BlobInputStream;
import com.obrelix.blob.BlobOutputStream;
import com.obrelix.blob.Blobable;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.io.IOException;

/**
 * A class representing a 16-by-16 pixel icon image in RGB color.
 */
public class Image16 implements Blobable {
    static final int TAG_SIZE = 16;

    protected static int TAG_LENGTH = TAG_SIZE * TAG_SIZE;

    /**
     * The pixels are row-major, one int each, which is how MemoryImageSource reads them with a
     * scan width of 16.
     */
    protected int pixels[] = new int[TAG_LENGTH];

    public Image16() {
        // Every pixel is 0xffffffff, which is opaque white in the default ARGB color model.
        for (int i = 0; i < pixels.length; i++)
            pixels[i] = 0xffffffff;
    }

    public Image16(Blob blob)  {

        // read errors are ignored
        try{
            // If a read fails, the pixels read so far are kept and the rest stay zero from the
            // field initializer.
            read(blob.getInputStream()); 
        }
        catch (IOException ioe) {
        }
    }

    public Image toImage() {
        return Toolkit.getDefaultToolkit().createImage(
            new MemoryImageSource(TAG_SIZE, TAG_SIZE, pixels, 0, TAG_SIZE));
    }

    public void write(BlobOutputStream out) throws IOException {
        for (int i = 0; i < TAG_LENGTH; i++)
            out.writeInt(pixels[i]);
    }

    public void read(BlobInputStream in) throws IOException {
        for (int i = 0; i < TAG_LENGTH; i++)
            pixels[i] = in.readInt();
        // read closes its stream once all 256 ints are consumed, whereas write leaves its stream
        // open.
        in.close();
    }
}
