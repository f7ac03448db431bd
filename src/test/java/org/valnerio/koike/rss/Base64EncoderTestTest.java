/*
 * Runs Base64EncoderTest.main with standard output redirected to a buffer and compares the
 * captured text with two exact lines.
 */
package org.valnerio.koike.rss;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class Base64EncoderTestTest {

	@Test
	public void printsEachEncodingWithItsTextBack() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			Base64EncoderTest.main(new String[0]);
		} finally {
			// Restored in finally, so a failing main still leaves System.out as it was.
			System.setOut(stdout);
		}
		assertEquals("57aZ57aa[継続]\n5bGx55Sw[山田]\n", out.toString());
	}
}
