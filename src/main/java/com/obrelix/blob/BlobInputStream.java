/*
 * Reads typed values from the inflated contents of a blob's byte array. abort and readStop give
 * readers one way to reject malformed input, with a zero int closing a record.
 */
package com.obrelix.blob;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.zip.InflaterInputStream;

public class BlobInputStream extends DataInputStream
{
  BlobInputStream(byte[] data) throws IOException
  {
     super(new InflaterInputStream(new MyByteArrayInputStream(data)));
  }

  public static void abort() throws IOException {throw new IOException();}

  public void readStop() throws IOException
  {
    if(readInt()!=0)abort();
  }
}
