package org.valnerio.rss.rcm;

/**
 * The contents manager service, which runs the contents accessors.
 */
public class RSSContentsMngrServiceImpl {
  /**
   * The service's settings file on the class path.
   */
  public static final String RCM_CONF_FILENAME = "rcm.properties";
}
