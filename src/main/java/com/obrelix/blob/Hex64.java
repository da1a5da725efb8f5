/*
 * Converts bytes to and from a text form that packs six bits into each alphabet character, least
 * significant bits first. Decode ignores anything before the first brace and after the next
 * closing brace. Encode adds eight bits per byte to an accumulator and emits characters while six
 * remain. Decode adds six bits per character, writes a byte whenever eight are held, and drops the
 * final bits that make less than a byte.
 */
package com.obrelix.blob;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

// text form of a blob: a name such as Blob.PREFIX, then "{", six bits a character, least significant first, then "}"
public class Hex64
{
  private static final String DIGITS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz#_";

  public static byte[] decode(String string) throws IOException
  {
    int start = string.indexOf('{'), end = string.indexOf('}', start+1);
    if(start<0 || end<0) throw new IOException();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int bits = 0, count = 0;
    for(int i=start+1; i<end; i++)
    {
      int value = DIGITS.indexOf(string.charAt(i));
      if(value<0) throw new IOException();
      bits |= value<<count;
      count += 6;
      if(count>=8)
      {
        out.write(bits);
        bits >>>= 8;
        count -= 8;
      }
    }
    return out.toByteArray();
  }

  public static String encode(byte[] data)
  {
    StringBuffer buffer = new StringBuffer(Blob.PREFIX+"{");
    int bits = 0, count = 0;
    for(int i=0; i<data.length; i++)
    {
      bits |= (data[i]&0xff)<<count;
      count += 8;
      while(count>=6)
      {
        buffer.append(DIGITS.charAt(bits&63));
        bits >>>= 6;
        count -= 6;
      }
    }
    // The tail of fewer than six bits becomes one more character; a single byte 0xFF gives "_" for
    // its low 63, then "3" for the remaining 3.
    if(count>0) buffer.append(DIGITS.charAt(bits));
    return buffer.append('}').toString();
  }
}
