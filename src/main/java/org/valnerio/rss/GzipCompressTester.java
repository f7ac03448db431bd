/*
 * Compresses the text "a" with the filter the factory returns for 1, decompresses the result and
 * prints the decoded string, using the platform default charset both ways.
 */
package org.valnerio.rss;

import org.valnerio.rss.rcm.df.DataFilter;
import org.valnerio.rss.rcm.df.DataFilterFactory;

public class GzipCompressTester {
  public static final void main(String[] args) throws Exception {
    DataFilter filter = DataFilterFactory.getFilter(1);
    byte[] compressed = filter.compressContents("a".getBytes());
  
    String str = new String(filter.decompressContents(compressed));
      
    System.out.println("str = " + str);
  }

}
