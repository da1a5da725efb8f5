/*
 * Holds an opaque byte array: the deflate-compressed output of whatever a Blobable writes. It
 * converts that array to and from Hex64 text, and getInputStream inflates it again for reading.
 * read and write let a Blob nest inside another stream as a length-prefixed record, and equality
 * and hashing compare byte contents.
 */
package com.obrelix.blob;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class Blob implements Blobable
{
  public final static String PREFIX = "Genogram";

  private byte[] data;

  public Blob(Blobable source)
  {
    // If the source throws anything, the blob becomes zero-length rather than holding partial
    // output.
    try
    {
      BlobOutputStream out = new BlobOutputStream();
      source.write(out);
      out.close();
      data = out.toByteArray();
    }
    catch(Exception e) {data = new byte[0];}
  }

  public Blob(BlobInputStream in) throws IOException {read(in);}

  public Blob(String string) throws IOException {data = Hex64.decode(string);}

  public String toString()
  {
    return Hex64.encode(data);
  }

  public BlobInputStream getInputStream() throws IOException {return new BlobInputStream(data);}

  public boolean equals(Object obj)
  {
    if(!(obj instanceof Blob)) return false;
    byte[] b2 = ((Blob)obj).data;
    if(data==b2) return true;
    if(data.length!=b2.length) return false;
    for(int i=0; i<data.length; i++) if(data[i]!=b2[i]) return false;
    return true;
  }

  public int hashCode() {return Arrays.hashCode(data);}

  public void read(BlobInputStream in) throws IOException
  {
    int length = in.readInt();
    // A negative length can only come from corrupt data, so it raises IOException.
    if(length<0) BlobInputStream.abort();
    // Reads in chunks of at most 8192 bytes, so a huge corrupt length does not allocate its full
    // size before the bytes actually arrive. For example, a length of 20000 is read as 8192, 8192
    // and 3616.
    byte[] chunk = new byte[Math.min(length, 8192)];
    ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunk.length);
    int remaining = length;
    while(remaining>0)
    {
      int n = Math.min(remaining, chunk.length);
      in.readFully(chunk, 0, n);
      buffer.write(chunk, 0, n);
      remaining -= n;
    }
    data = buffer.toByteArray();
  }

  public void write(BlobOutputStream out) throws IOException
  {
    out.writeInt(data.length);
    out.write(data);
  }

  /**
   * Builds a blob whose compressed content is only the stop marker, a zero int.
   */
  public Blob()
  {
    try
    {
      BlobOutputStream out = new BlobOutputStream();
      out.writeStop();
      out.close();
      data = out.toByteArray();
    }
    catch(IOException e){}
  }

  /**
   * Returns null instead of throwing when the string constructor fails.
   */
  public static Blob force(String string)
  {
    try{return new Blob(string);}
    catch(Exception e) {return null;}
  }
}
