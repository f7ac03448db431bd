package org.valnerio.rss.rcm.df;

import java.io.IOException;

/**
 * Turns a URL into the key kept in contents.mkey, and compresses the contents kept beside it.
 */
public interface DataFilter {
  public String filterURL(String url);

  public byte[] compressContents(byte[] contents) throws IOException;

  public byte[] decompressContents(byte[] contents) throws IOException;
}
