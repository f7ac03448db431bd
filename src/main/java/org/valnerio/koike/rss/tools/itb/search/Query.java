/*
 * Holds a search term and a from/to range for a query, with from starting at 0 and to at 0 until
 * set; the setters store values as given, with no checks.
 */
package org.valnerio.koike.rss.tools.itb.search;

public class Query {
  public static final int NaN = -1;
  
  private String     term;
  private int        from = 0;
  private int          to;
  
  public Query() {
    super();
  }
  
  public int getFrom() {
    return from;
  }

  public String getTerm() {
    return term;
  }

  public int getTo() {
    return to;
  }

  public void setFrom(int from) {
    this.from = from;
  }

  public void setTerm(String term) {
    this.term = term;
  }

  public void setTo(int to) {
    this.to = to;
  }
}
