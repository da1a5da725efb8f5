/*
 * Holds custom tag images and tables, serialized as tagged records: an id, a slot index, then the
 * item's own data, with a zero stop marker at the end. Write skips null tags and empty tables, so
 * read replaces only the slots present over the empty tables the constructor creates. The static
 * TABLE_NAMES are filled separately by init from framework records.
 */
package com.obrelix.client;

import com.obrelix.blob.Blob;
import com.obrelix.blob.BlobInputStream;
import com.obrelix.blob.BlobOutputStream;
import com.obrelix.blob.Blobable;

import java.io.IOException;

public class Config implements Blobable
{
  public static final int TABLE_DEFAULT=2;

  private static final int TAG_ID=1;
  private static final int TABLE_ID=2;

  public static String[] TABLE_NAMES = new String[Framework.TABLE_MAX + 1];

  static void init(Framework.Record[] records)
  {
    for(int i=0; i<records.length; i++)
    {
      Framework.Record record = records[i];
      // group 26 holds the table names
      if(record.group!=Framework.GROUP_TABLE) continue;
      if(record.text!=null) TABLE_NAMES[record.index] = record.text;
    }
  }

  public TagImage[] tags = new TagImage[Framework.CUSTOM_MAX + 1];
  public Table[] tables = new Table[Framework.TABLE_MAX + 1];

  public Config()
  {
    for(int i=1; i<=Framework.TABLE_MAX; i++) tables[i] = new Table();
  }

  /**
   * Calls this() first, so tables absent from the blob remain fresh empty tables.
   */
  public Config(Blob blob) throws IOException
  {
    this();
    read(blob.getInputStream());
  }

  public void write(BlobOutputStream out) throws IOException
  {
    for(int i=1; i<=Framework.CUSTOM_MAX; i++)
    {
      TagImage tag = tags[i];
      if(tag==null) continue;
      out.writeInt(TAG_ID);
      out.writeInt(i);
      tag.write(out);
    }
    for(int i=1; i<=Framework.TABLE_MAX; i++)
    {
      Table table = tables[i];
      if(table.isEmpty()) continue;
      out.writeInt(TABLE_ID);
      out.writeInt(i);
      table.write(out);
    }
    out.writeStop();
  }

  public void read(BlobInputStream in) throws IOException
  {
    while(true)
    {
      switch(in.readInt())
      {
        // Zero is the marker written by writeStop, so it ends the record loop.
        case 0: return;
        case TAG_ID:
        {
          int j = in.readInt();
          // Rejects out-of-range indices with IOException instead of letting the array store fail.
          if(j<0||j>=tags.length) BlobInputStream.abort();
          tags[j] = new TagImage(in);
        }
        break;
        case TABLE_ID:
        {
          int j = in.readInt();
          if(j<0||j>=tables.length) BlobInputStream.abort();
          tables[j] = new Table(in);
        }
        break;
        // An unknown record id means the stream is not in this format, so reading aborts.
        default: BlobInputStream.abort();
      } 
    }
  }
}
