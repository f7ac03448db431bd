/*
 * JDBC implementation of the term search: open connects with the MySQL driver, countQuery counts a
 * term's rows, and executeQuery reads a slice of them in document-number order, each as the term
 * plus "docno: location". Both bind the term Base64-encoded through prepare. Each wraps any
 * failure, including use before open, in a DataSourceException that carries the query.
 */
package org.valnerio.koike.rss.tools.itb.search.impl;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.valnerio.koike.rss.tools.DataSourceException;
import org.valnerio.koike.rss.tools.itb.search.Query;
import org.valnerio.koike.rss.tools.itb.search.QueryRecord;
import org.valnerio.koike.rss.tools.itb.search.Select;

/**
 * Reads the rows of one term from inverted_index, where terms are kept Base64-encoded.
 */
public class MySQLSelect implements Select {
  public static final String JDBC_DRIVER = "com.mysql.jdbc.Driver";

  public static final String COUNT_QUERY = "SELECT count(*) FROM inverted_index WHERE term=?";

  /**
   * Rows from (inclusive) to to (exclusive) of the term, by document number.
   */
  public static final String SELECT_QUERY =
    "SELECT docno, location FROM inverted_index WHERE term=? ORDER BY docno LIMIT ?, ?";

  private final Base64 base64 = new Base64();

  private Connection con;

  public void open(String connectionString) throws DataSourceException {
    try {
      Class.forName(JDBC_DRIVER);
      con = DriverManager.getConnection(connectionString);
    } catch (Exception e) {
      throw new DataSourceException(e);
    }
  }

  public void close() throws DataSourceException {
    if (con != null) {
      // A failed close is ignored, and con is cleared either way, so closing twice does nothing.
      try { con.close(); } catch (SQLException e) { }
      finally { con = null; }
    }
  }

  public int countQuery(Query q) throws DataSourceException {
    try {
      ResultSet rs = prepare(COUNT_QUERY, q).executeQuery();
      // COUNT(*) with no grouping yields exactly one row, so the first next() is enough.
      rs.next();
      int count = rs.getInt(1);
      rs.close();
      return count;
    } catch (Exception e) {
      throw new DataSourceException(e, q);
    }
  }

  public QueryRecord[] executeQuery(Query q) throws DataSourceException {
    try {
      PreparedStatement pstmt = prepare(SELECT_QUERY, q);
      pstmt.setInt(2, q.getFrom());
      // LIMIT takes an offset and a row count, so from 0 and to 2 give LIMIT 0, 2: the first two
      // rows by docno.
      pstmt.setInt(3, q.getTo() - q.getFrom());
      ResultSet rs = pstmt.executeQuery();
      List records = new ArrayList();
      while (rs.next()) {
        QueryRecord r = new QueryRecord();
        r.setTerm(q.getTerm());
        r.setLocation(rs.getLong("docno") + ": " + rs.getString("location"));
        records.add(r);
      }
      rs.close();
      return (QueryRecord[]) records.toArray(new QueryRecord[0]);
    } catch (Exception e) {
      throw new DataSourceException(e, q);
    }
  }

  /**
   * The statement's first parameter is the term, encoded as MySQLIndexAccessor encodes it. It
   * closes with its result set.
   */
  private PreparedStatement prepare(String sql, Query q) throws SQLException {
    PreparedStatement pstmt = con.prepareStatement(sql);
    // closeOnCompletion closes the statement once its result set is closed, which both callers do
    // after reading.
    pstmt.closeOnCompletion();
    // The term's bytes come from the platform default charset before encoding.
    pstmt.setString(1, new String(base64.encode(q.getTerm().getBytes())));
    return pstmt;
  }
}
