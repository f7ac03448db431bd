/*
 * Pairs a term with a location string; both start null, and the setters store values as given,
 * with no checks.
 */
package org.valnerio.koike.rss.tools.itb.search;

public class QueryRecord {
  private String term;
  private String location;
  
  public QueryRecord() {
    super();
  }

  public String getTerm() {
    return term;
  }

  public void setTerm(String term) {
    this.term = term;
  }

  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }

}
