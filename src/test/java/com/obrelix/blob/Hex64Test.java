/*
 * Checks Hex64: the framework's record table decodes to its known count, encode and decode undo
 * each other, and malformed text raises IOException.
 */
package com.obrelix.blob;

import static org.junit.Assert.*;

import com.obrelix.client.App;
import com.obrelix.client.Framework;
import com.obrelix.mac.TestHost;

import java.io.IOException;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

public class Hex64Test {
	@Test
	public void theMenuAndButtonTableDecodes() {
		assertEquals(263, Framework.getRecords().length);
	}

	@Test
	public void encodeAndDecodeAreInverseForEveryLength() throws IOException {
		Random random = new Random(1);
		// Lengths 0 to 11 cover every remainder of 8n over 6, so each tail size is tried; the
		// fixed seed keeps the bytes the same on each run.
		for (int n = 0; n < 12; n++) {
			byte[] data = new byte[n];
			random.nextBytes(data);
			String text = Hex64.encode(data);
			assertTrue(text.startsWith(Blob.PREFIX + "{") && text.endsWith("}"));
			assertTrue(Arrays.equals(data, Hex64.decode(text)));
			// Decode starts reading at the brace, so the prefix can be left off.
			assertTrue(Arrays.equals(data, Hex64.decode(text.substring(Blob.PREFIX.length()))));
		}
		// least significant bits first: "un" starts a zlib stream, 0x78
		assertEquals(0x78, Hex64.decode("{un}")[0] & 0xff);
		// text copied from a mail or a file ends in a line break
		TestHost.start();
		TestHost.sample();
		String sample = App.app.getCurrentGenogram().toString();
		assertTrue(Arrays.equals(Hex64.decode(sample), Hex64.decode(sample + "\r\n")));
	}

	@Test
	public void textThatIsNotABlobIsRefused() {
		// Each one either lacks a brace pair or holds a space, which is outside the alphabet.
		for (String text : new String[] {"Genogram", "Genogram{un", "Genogram{u n}"}) {
			try {
				Hex64.decode(text);
				fail(text);
			} catch (IOException expected) {
			}
		}
	}
}
