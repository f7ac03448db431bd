package org.valnerio.rss.lookup;

import java.rmi.Naming;

/**
 * Finds a service by its id in the service registry at a URI such as rmi://localhost:1099.
 */
public class Lookup {
  private final String uri;

  public Lookup(String uri) {
    this.uri = uri;
  }

  public Object lookup(int id) throws Exception {
    return Naming.lookup(uri + "/" + id);
  }
}
