/*
 * Gzips contents to bytes and back, and makes a URL its key by trimming surrounding whitespace.
 */
package org.valnerio.rss.rcm.df;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Filter 1: gzip compression; a URL is its own key, trimmed.
 */
public class GzipDataFilter implements DataFilter {
  public String filterURL(String url) {
    return url.trim();
  }

  public byte[] compressContents(byte[] contents) throws IOException {
    ByteArrayOutputStream bo = new ByteArrayOutputStream();
    GZIPOutputStream go = new GZIPOutputStream(bo);
    go.write(contents);
    // Closing finishes the gzip stream and writes its trailer, so toByteArray must come after it.
    go.close();
    return bo.toByteArray();
  }

  public byte[] decompressContents(byte[] contents) throws IOException {
    // Input not in gzip format fails here with an IOException.
    return new GZIPInputStream(new ByteArrayInputStream(contents)).readAllBytes();
  }
}
