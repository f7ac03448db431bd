/*
 * Stores page contents in a MySQL contents table keyed by url, compressing bodies on write and
 * decompressing them on read with one filter shared by all instances. open loads the driver,
 * connects and builds a VirtualQueueServer from the RCM configuration, and only then marks the
 * accessor active. regist, unregist, unregistAll and find refuse to run while it is inactive.
 * regist inserts a row, reads back the generated id and enqueues a document id built from that id
 * and the url digest. close drops the connection and makes the accessor inactive, after which open
 * may be called again.
 */
package org.valnerio.rss.rcm.accessor.mysql;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.rss.rcm.RSSContentsMngrServiceImpl;
import org.valnerio.rss.rcm.RSSRCMConfig;
import org.valnerio.rss.rcm.accessor.ContentsAccessor;
import org.valnerio.rss.rcm.accessor.simple.VirtualQueueServer;
import org.valnerio.rss.rcm.df.DataFilter;
import org.valnerio.rss.rcm.df.DataFilterFactory;
import org.valnerio.rss.util.DocumentIdGenerator;

public class DbmysqlContentsAccessor implements ContentsAccessor {
  private static final Log log = 
    LogFactory.getLog(DbmysqlContentsAccessor.class);
  
  /**
   * Set true only at the end of a successful open and false in close; each data method checks it
   * first.
   */
  private boolean activeFlag = false;
  
  private Connection con = null;
  
  private VirtualQueueServer queue = null;
  
  /**
   * Shared by all instances and set once in the static block when the class loads.
   */
  private static DataFilter dataFilter = null;
  
  static {
    dataFilter = 
      DataFilterFactory.getFilter(1);
  }
  
  public DbmysqlContentsAccessor() {
    activeFlag = false;
  }
  
  /* (非 Javadoc)
   * @see org.valnerio.rss.rcm.accessor.ContentsAccessor#init(java.lang.String)
   */
  public void init(String initparam) {
    open(initparam);
  }

  /* (非 Javadoc)
   * @see org.valnerio.rss.rcm.accessor.ContentsAccessor#open(java.lang.String)
   */
  public synchronized void open(final String openstr) {
    // A second open on an active accessor does nothing, so the first connection string stays in
    // use.
    if(isActive()) { return; }
    
    // A null, empty or blank connection string is refused before the driver is loaded.
    if(openstr == null || openstr.trim().length() == 0) {
      throw new IllegalArgumentException();
    }
    
    try {
      Class.forName("com.mysql.jdbc.Driver").newInstance();
      con = DriverManager.getConnection(openstr);
      
      // The queue is built from the RCM configuration file, not from openstr; activeFlag is set
      // only after both the connection and the queue exist.
      queue = new VirtualQueueServer(new RSSRCMConfig(RSSContentsMngrServiceImpl.RCM_CONF_FILENAME).getRSSDistributedServiceRegistry());
      activeFlag = true;
    }
    catch(Exception e) {
      // A connection opened before the failure is closed, and the accessor stays inactive.
      if(con != null) { try { con.close(); } catch(SQLException se) { } con = null; }
      // Every failure, SQL and configuration errors included, surfaces as IllegalArgumentException
      // carrying only the cause's message.
      throw new IllegalArgumentException(e.getMessage());
    }
  }

  /**
   * 
   * @see org.valnerio.rss.rcm.accessor.ContentsAccessor#regist(String, String)
   */
  public void regist(String url, String contents) {
    // A blank url is rejected with IllegalStateException, the same exception used for an inactive
    // accessor.
    if(!isActive() || url == null || url.trim().length() == 0) {
      throw new IllegalStateException();
    }
    
    // The null first value lets the table generate the id that last_insert_id() reads back; the
    // five placeholders fill the remaining columns in table order.
    String sql = "insert into contents values(null,?,?,?,?,?)";
    byte[] barray = new byte[0];
    
    try {
      // A null contents or a compression failure is rethrown, so no empty body is inserted.
      barray = dataFilter.compressContents(contents.getBytes());
    } catch (Exception e1) {
      throw new IllegalArgumentException(e1.getMessage());
    }
    ByteArrayInputStream bi = new ByteArrayInputStream(barray);
    
    // Every row gets these same two strings as its second and third values.
    String sitename = "site site";
    String title = "document title";
    
    PreparedStatement pstmt = null;
    Statement st = null;
    ResultSet rs = null;
    
    try {
      // The filter's digest of the url goes in the first placeholder; the same digest later forms
      // part of the document id.
      String digest = dataFilter.filterURL(url);

      pstmt = con.prepareStatement(sql);
      pstmt.setString(1, digest);
      pstmt.setString(2, sitename);
      pstmt.setString(3, title);
      pstmt.setString(4, url);
      // The length argument tells the driver to read exactly the compressed bytes from the stream.
      pstmt.setBinaryStream(5, bi, barray.length);
      pstmt.executeUpdate();
    
      // Reads back the id the database generated for the insert above; rs.next() is checked before
      // the id is used.
      sql = "select last_insert_id() as did from contents";
      st = con.createStatement();
      rs = st.executeQuery(sql);
      if(rs.next()) {
        long did = rs.getLong("did");
        String documentId = DocumentIdGenerator.getDocumentId(did, digest);
        
        // The document id depends on the generated id, so it can only be enqueued after the insert
        // has succeeded.
        queue.enqueue(documentId);
      }
      else {
        log.warn("何らかの原因でドキュメント番号を発番できませんでした");
      }
    }
    catch(Exception e) {
      // A failed insert or enqueue is rethrown, so the caller does not take the document as stored.
      throw new IllegalStateException(e.getMessage());
    }
    finally {
      // Closed in reverse order of creation; errors on close are ignored so that they do not
      // replace the method's own outcome.
      if(rs != null) { try { rs.close(); } catch(SQLException e) { } }
      if(st != null) { try { st.close(); } catch(SQLException e) { } }
      if(pstmt != null) { try { pstmt.close(); } catch(SQLException e) { } }
    }
  }

  /* (非 Javadoc)
   * @see org.valnerio.rss.rcm.accessor.ContentsAccessor#unregist(java.lang.String)
   */
  public void unregist(String url) {
    if(!isActive() || url == null || url.trim().length() == 0) {
      throw new IllegalStateException();
    }
    
    String sql = "delete from contents where mkey=?";
    PreparedStatement pstmt = null;
    
    try {
      pstmt = con.prepareStatement(sql);
      pstmt.setString(1, url);
      // Deleting a url with no matching row changes nothing; SQL errors are rethrown.
      pstmt.executeUpdate();
      
    }
    catch(SQLException se) {
      throw new IllegalStateException(se.getMessage());
    }
    finally {
      if(pstmt != null) { try { pstmt.close(); } catch(SQLException e) { } }
    }
  }

  /* (非 Javadoc)
   * @see org.valnerio.rss.rcm.accessor.ContentsAccessor#unregistAll()
   */
  public void unregistAll() {
    // No key is taken, so only the active check applies.
    if(!isActive()) { throw new IllegalStateException(); }
    
    String sql = "delete from contents";
    Statement st = null;
    
    try {
      st = con.createStatement();
      // Removes every row; the queue is not touched, so document ids already enqueued remain
      // there.
      st.executeUpdate(sql);
      
    }
    catch(SQLException se) {
      throw new IllegalStateException(se.getMessage());
    }
    finally {
      if(st != null) { try { st.close(); } catch(SQLException e) { } }
    }
  }

  /* (非 Javadoc)
   * @see org.valnerio.rss.rcm.accessor.ContentsAccessor#find(java.lang.String)
   */
  public String find(String url) {
    if(!isActive() || url == null || url.trim().length() == 0) {
      throw new IllegalStateException();
    }
    
    String sql = "select * from contents where mkey=?";
    String contents = null;
    
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    
    try {
      pstmt = con.prepareStatement(sql);
      pstmt.setString(1, url);
      rs = pstmt.executeQuery();
      
      if(rs.next()) {
        // The decompressed contents of the first match. Null when nothing matches or an error
        // occurs.
        contents = new String(dataFilter.decompressContents(rs.getBytes("contents")));
      }
    }
    catch(Exception se) {
    }
    finally {
      if(rs != null) { try { rs.close(); } catch(SQLException e) { } }
      if(pstmt != null) { try { pstmt.close(); } catch(SQLException e) { } }
    }
    
    return contents;
  }

  /* (非 Javadoc)
   * @see org.valnerio.rss.rcm.accessor.ContentsAccessor#close()
   */
  public synchronized void close() {
    // A second close throws, unlike open, which ignores a second call.
    if(!isActive()) {
      throw new IllegalStateException("connector has already been closed");
    }
    
    try {
      if(con != null) {
        con.close();
        con = null;
      }
      
      // The flag is cleared only when the connection closes without error; a failed close leaves
      // the accessor active.
      activeFlag = false;
    }
    catch(SQLException se) {
      throw new IllegalStateException(se.getMessage());
    }
  }
  
  /**
   * データベースコネクションが有効な状態かどうか判定する
   */
  protected boolean isActive() {
    return activeFlag;
  }
  
  /**
   * ガベージコレクタによって回収された場合に呼び出される
   */
  public void finalize() {
    // close throws IllegalStateException on an accessor that is already inactive, so that
    // exception is swallowed here along with any other.
    try { close(); } catch(Exception e) { }
  }
}
