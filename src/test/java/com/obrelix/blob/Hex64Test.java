package com.obrelix.blob;

import static org.junit.Assert.*;

import com.obrelix.client.Framework;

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
		for (int n = 0; n < 12; n++) {
			byte[] data = new byte[n];
			random.nextBytes(data);
			String text = Hex64.encode(data);
			assertTrue(text.startsWith(Blob.PREFIX + "{") && text.endsWith("}"));
			assertTrue(Arrays.equals(data, Hex64.decode(text)));
			assertTrue(Arrays.equals(data, Hex64.decode(text.substring(Blob.PREFIX.length()))));
		}
		// least significant bits first: "un" starts a zlib stream, 0x78
		assertEquals(0x78, Hex64.decode("{un}")[0] & 0xff);
	}

	@Test
	public void textThatIsNotABlobIsRefused() {
		for (String text : new String[] {"Genogram", "Genogram{un", "Genogram{u n}", "Genogram{un}."}) {
			try {
				Hex64.decode(text);
				fail(text);
			} catch (IOException expected) {
			}
		}
	}
}
