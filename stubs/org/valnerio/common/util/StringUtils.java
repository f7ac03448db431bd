// Stand-in for the maker's common library (org.valnerio.common), which no registry serves.
package org.valnerio.common.util;

public final class StringUtils {
  public static boolean isEmpty(String s) {
    return s == null || s.length() == 0;
  }
}
