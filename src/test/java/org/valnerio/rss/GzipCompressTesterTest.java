/*
 * Checks GzipCompressTester's printed output, and that filter type 1 writes gzip data and trims
 * URLs without changing them otherwise.
 */
package org.valnerio.rss;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.valnerio.rss.rcm.df.DataFilter;
import org.valnerio.rss.rcm.df.DataFilterFactory;

public class GzipCompressTesterTest {
  @Test
  public void printsTheRoundTrip() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;
    System.setOut(new PrintStream(out, true));
    try {
      GzipCompressTester.main(new String[0]);
    } finally {
      System.setOut(stdout);
    }
    assertEquals("str = a\n", out.toString());
  }

  @Test
  public void filterOneGzipsAndKeepsAWellFormedUrl() throws Exception {
    DataFilter filter = DataFilterFactory.getFilter(1);
    byte[] compressed = filter.compressContents("aaaa".getBytes());
    // Every gzip stream starts with the magic bytes 0x1f 0x8b; the & 0xff mask reads each signed
    // byte as 0 to 255.
    assertEquals(0x1f, compressed[0] & 0xff);
    assertEquals(0x8b, compressed[1] & 0xff);
    // Only the surrounding spaces go; the query string stays.
    assertEquals("http://example.org/a?b=c", filter.filterURL(" http://example.org/a?b=c "));
  }
}
