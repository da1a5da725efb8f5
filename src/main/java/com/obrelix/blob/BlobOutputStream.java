/*
 * Writes typed values through a deflater into an in-memory byte buffer, as the counterpart of
 * BlobInputStream. toByteArray reaches through the wrapped streams for the compressed bytes, so it
 * holds complete data only after close has flushed the deflater, as Blob does.
 */
package com.obrelix.blob;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;

public class BlobOutputStream extends DataOutputStream
{
  /**
   * Subclassed only to expose the protected out field, which holds the byte buffer.
   */
  private static class MyDeflaterOutputStream extends DeflaterOutputStream
  {
    MyDeflaterOutputStream(OutputStream out)
     {super(out);}
    public OutputStream getOut() {return out;}
  }

  BlobOutputStream() {super(new MyDeflaterOutputStream(new ByteArrayOutputStream()));}

  byte[] toByteArray() {return(((ByteArrayOutputStream) ((MyDeflaterOutputStream)out).getOut()).toByteArray());}

  public static void abort() throws IOException {throw new IOException();}

  public void writeStop() throws IOException {writeInt(0);}
}
