/*
 * Gives a new Lookup for the registry URI on each call; nothing is cached.
 */
package org.valnerio.rss.lookup;

public final class LookupFactory {
  public static Lookup getLookup(String uri) {
    return new Lookup(uri);
  }
}
