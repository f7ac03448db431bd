// Stand-in for the maker's console library (org.valnerio.console), which no registry serves.
package org.valnerio.console;

/**
 * An application hosted by SimpleConsoleWnd: it answers each typed line.
 */
public interface ApplicationPack {
  public String execute(String line) throws Exception;
}
