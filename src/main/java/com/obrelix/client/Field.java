/*
 * A named field with a grid position and width. It is serialized as name, x, y and w, then
 * optionally orientation and mask, then a stop int.
 */
package com.obrelix.client;

import com.obrelix.blob.BlobInputStream;
import com.obrelix.blob.BlobOutputStream;
import com.obrelix.blob.Blobable;

import java.io.IOException;

public class Field implements Blobable
{
  private static final int DEFAULT_ORIENTATION=9;

  public String name;
  public int x;
  public int y;
  public int w;
  public Object tool;
  public int initialOrientation=DEFAULT_ORIENTATION;
  public int initialMask;

  public Field() {}

  public Field(BlobInputStream blob) throws IOException {read(blob);}

  public void write(BlobOutputStream blob) throws IOException
  {
    blob.writeUTF(name);
    blob.writeInt(x);
    blob.writeInt(y);
    blob.writeInt(w);
    // The orientation and mask pair is written only when either value differs from its default.
    // Otherwise the reader meets the stop zero and keeps the defaults.
    if(initialOrientation!=DEFAULT_ORIENTATION||initialMask!=0)
    {
      blob.writeInt(initialOrientation);
      blob.writeInt(initialMask);
    }
    blob.writeStop();
  }

  public void read(BlobInputStream blob) throws IOException
  {
    name = blob.readUTF();
    x = blob.readInt();
    y = blob.readInt();
    w = blob.readInt();
    int j = blob.readInt();
    // A zero here is the stop marker, meaning the optional pair was omitted.
    if(j==0) return;
    initialOrientation = j;
    initialMask = blob.readInt();
    blob.readStop();
  }
}
