/*
 * Contract for objects that write themselves to a BlobOutputStream and restore themselves from a
 * BlobInputStream in the same field order.
 */
package com.obrelix.blob;

import java.io.IOException;

public interface Blobable
{
  public void write(BlobOutputStream out) throws IOException;
  public void read(BlobInputStream in) throws IOException;
}
