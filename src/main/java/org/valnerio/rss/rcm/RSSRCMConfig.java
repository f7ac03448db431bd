package org.valnerio.rss.rcm;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The contents manager's settings, read from a file on the class path.
 */
public class RSSRCMConfig extends Properties {
  public RSSRCMConfig(String filename) throws IOException {
    InputStream in = RSSRCMConfig.class.getClassLoader().getResourceAsStream(filename);
    try { load(in); } finally { in.close(); }
  }

  public String getRSSDistributedServiceRegistry() {
    return getProperty("dsr.uri");
  }
}
