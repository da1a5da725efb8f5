package com.obrelix.blob;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Throws EOFException at end of data instead of returning -1. The array is held without copying,
 * so later changes to it show through.
 */
public final class MyByteArrayInputStream extends InputStream
{

    /**
     * The stream's data.
     */
    private byte[] buf;

    /**
     * The position of the next byte to be read.
     */
    private int pos;

    /**
     * The total number of bytes in this stream.
     */
    private int count;

    /**
     * Constructs a new stream on the byte [] <code>buf</code>.
     *
     * @param buf
     *            the byte [] to use as this stream's source.
     */
    public MyByteArrayInputStream(byte[] buf)
    {
	super();
	this.buf = buf;
	this.pos = 0;
	this.count = buf.length;
    }

    /**
     * Answers an int representing the next byte of data, between 0 and 255.
     *
     * @exception EOFException
     *                if the end of the stream has been reached.
     */
    public synchronized int read() throws IOException
    {
	if (pos >= count) throw new EOFException();
	// Masking keeps the result in 0..255 instead of a sign-extended negative.
	return buf[pos++] & 0xFF;
    }

    /**
     * Reads at most <code>len</code> bytes from this stream into the byte
     * array <code>b</code> starting at position <code>off</code>.
     *
     * @return int The number of bytes actually read.
     *
     * @param b
     *            the byte array in which to store the bytes read.
     * @param off
     *            the int offset in the byte array.
     * @param len
     *            the int number of bytes to read.
     * @exception EOFException
     *                if the end of the stream has been reached.
     */
    public synchronized int read(byte[] b, int off, int len)
	throws EOFException
    {

	// Throw EOFException if IO is attempted at the end of the stream.
	if (pos >= count) throw new EOFException();

	// clamp to the remaining bytes
	if (pos + len > count) len = count - pos;
	// With len 0 and bytes remaining, returns 0 without copying.
	if (len <= 0) return 0;
	System.arraycopy(buf, pos, b, off, len);
	pos += len;
	return len;
    }

    /**
     * Skips <code>n</code> bytes of this stream.
     *
     * @return long The number of bytes skipped, 0 if <code>n</code> is negative.
     * @exception EOFException
     *                if fewer than <code>n</code> bytes remain.
     */
    public synchronized long skip(long n)
	throws IOException {

	// Checked before the negative case. A negative n never passes count, so it returns 0. Example:
	// count 10, pos 4: skip(6) succeeds, skip(7) throws.
	if (pos + n > count) throw new EOFException();
	if (n < 0) return 0;
	// The compound assignment narrows to int. The check above keeps the result within count.
	pos += n;

	return n;
    }

    /**
     * Answers the number of bytes that are available before this
     * stream will block. This method returns the difference of
     * the total number of bytes in the stream, and the position in the stream.
     *
     * @return int the number of bytes available before blocking.
     */
    public synchronized int available()
    {
	// Never negative, since pos never passes count.
	return count - pos;
    }
}
