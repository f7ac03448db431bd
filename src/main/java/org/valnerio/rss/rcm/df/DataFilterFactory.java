/*
 * Maps a filter type to a new filter instance; only type 1 exists, and any other number throws
 * IllegalArgumentException.
 */
package org.valnerio.rss.rcm.df;

public final class DataFilterFactory {
  /**
   * @param type 1 for gzip
   */
  public static DataFilter getFilter(int type) {
    if (type != 1) {
      throw new IllegalArgumentException("unknown data filter: " + type);
    }
    return new GzipDataFilter();
  }
}
