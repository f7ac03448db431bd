/*
 * Declares operations to open a source by connection string, run or count a Query, and close it,
 * each able to throw DataSourceException.
 */
package org.valnerio.koike.rss.tools.itb.search;

import org.valnerio.koike.rss.tools.DataSourceException;

public interface Select {
  public void open(String connectionString) throws DataSourceException;
  
  public void close() throws DataSourceException;
  
  public QueryRecord[] executeQuery(Query q) throws DataSourceException;
  
  public int countQuery(Query q) throws DataSourceException;
}
