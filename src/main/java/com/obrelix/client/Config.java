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

  public static String[] TABLE_NAMES = new String[5];

  static void init(Framework.Record[] records)
  {
    for(int i=0; i<records.length; i++)
    {
      Framework.Record record = records[i];
      // group 26 holds the table names
      if(record.group!=26) continue;
      if(record.text!=null) TABLE_NAMES[record.index] = record.text;
    }
  }

  public TagImage[] tags = new TagImage[17];
  public Table[] tables = new Table[5];

  public Config()
  {
    for(int i=1; i<=4; i++) tables[i] = new Table();
  }

  public Config(Blob blob) throws IOException
  {
    this();
    read(blob.getInputStream());
  }

  public void write(BlobOutputStream out) throws IOException
  {
    for(int i=1; i<=16; i++)
    {
      TagImage tag = tags[i];
      if(tag==null) continue;
      out.writeInt(TAG_ID);
      out.writeInt(i);
      tag.write(out);
    }
    for(int i=1; i<=4; i++)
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
        case 0: return;
        case TAG_ID:
        {
          int j = in.readInt();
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
        default: BlobInputStream.abort();
      } 
    }
  }
}
