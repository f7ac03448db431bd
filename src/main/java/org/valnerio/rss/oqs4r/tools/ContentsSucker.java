/*
 * Reads rows from a JDBC listing query and pushes document ids, built from each row's cid and url
 * columns, into a remote object queue in batches. The constructor looks up the queue server and
 * opens the database using settings from a resource bundle. suck runs a daemon ListingThread and
 * waits for it to finish. The thread reaches the outer statement, SQL and bundle through the
 * sucker, and it takes the batch size and the pause between batches from the bundle keys
 * enqueue.count.per.time and enqueue.interval.msec. close releases the queue connection, the
 * statement and the database connection once the pass is over.
 */
package org.valnerio.rss.oqs4r.tools;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.rss.lookup.Lookup;
import org.valnerio.rss.lookup.LookupFactory;
import org.valnerio.rss.oqs4r.OQSConnection;
import org.valnerio.rss.oqs4r.ObjectQueueServer;
import org.valnerio.rss.util.DocumentIdGenerator;

public class ContentsSucker {
  /**
   * Base name of the resource bundle that main loads.
   */
  public static final String SUCKER_PROPERTY_PFX = "sucker";
  
  private static final Log log = LogFactory.getLog(ContentsSucker.class);
  
  /**
   * Read in init for the lookup and JDBC settings, and again by ListingThread for the batch size
   * and interval.
   */
  private final ResourceBundle resource;
  
  private OQSConnection queue;
  
  private Connection con;
  
  /**
   * Created in init and used by ListingThread to run sql; suck waits for the thread, so only one
   * query runs on it at a time.
   */
  private Statement stmt;
  
  private String sql;
  
  public ContentsSucker(final ResourceBundle rb) throws Exception {
    this.resource = rb;
    init();
  }
  
  /**
   * 初期化処理を行ないます
   * @exception Exception 初期化中に何らかのエラーが発生した場合
   */
  protected void init() throws Exception {
    // A failure here or in getConnection escapes before the try below, so nothing is open yet that
    // would need closing.
    Lookup lookup = LookupFactory.getLookup(resource.getString("dsr.uri"));
    
    ObjectQueueServer oqs4r = (ObjectQueueServer) 
        lookup.lookup(40);
    queue = oqs4r.getConnection();
    
    try {
      //jdbc関連の初期化
      Class.forName(resource.getString("jdbc.driver.class"));
      // The driver class named by jdbc.driver.class is loaded first, so DriverManager can resolve
      // jdbc.connect.str.
      con = DriverManager.getConnection(resource.getString("jdbc.connect.str"));
      stmt = con.createStatement();
      sql = resource.getString("jdbc.listing.sql");
    }
    catch(Exception e) {
      log.error("mysql database serverへの接続処理中にエラーが発生しました:", e);
      // Also closes the queue connection opened above, along with whatever JDBC objects were
      // already created, then rethrows so that no sucker is made without a statement.
      close();
      throw e;
    }
  }

  /**
   * データの吸い上げ処理を行ないます
   * @throws InterruptedException 待ち合わせ中に例外が発生した場合
   */
  public void suck() throws InterruptedException {
    // The thread is given the connection and queue directly, but it reads stmt, sql and resource
    // through the sucker reference.
    final ListingThread thread = new ListingThread(this, con, queue);
    thread.start();
    // Without join, main would go straight on to close and shut the statement and queue under the
    // running thread.
    thread.join();
  }
  
  /**
   * 吸い上げ処理を終了させる
   * 
   * @throws RemoteException 接続が切れていた場合
   */
  public void close() throws RemoteException, SQLException {
    // Each resource is closed only if it was created, so this also works after a partial init; an
    // exception from one close skips the ones after it.
    if(queue != null) { queue.close(); }
    if(stmt != null) { stmt.close(); }
    if(con != null) { con.close(); }
  }

  public static final void main(String[] args) throws Exception {
    // getBundle throws MissingResourceException when no sucker bundle is found, before any
    // connection is made.
    final ResourceBundle rb = ResourceBundle.getBundle(SUCKER_PROPERTY_PFX);
    
    ContentsSucker sucker = new ContentsSucker(rb);
    
    try {
      sucker.suck();
    }
    finally {
      // Releases the queue and the database even when suck is interrupted; a failing constructor
      // has already cleaned up inside init.
      sucker.close();
    }
  }
  
  /**
   * コンテンツ番号をキューに登録するスレッド
   */
  static class ListingThread extends Thread {
    private final Connection con;
    private final OQSConnection queue;
    private final ContentsSucker sucker;
    
    /**
     * コンストラクタ
     * @param sucker 外側のサッカークラス
     * @param c DBの接続オブジェクト
     * @param q キューの接続オブジェクト
     */
    protected ListingThread(final ContentsSucker sucker, 
        final Connection c, final OQSConnection q) {
      super();
      
      this.sucker = sucker;
      this.con = c;
      this.queue = q;
      
      // As a daemon the thread does not keep the JVM alive on its own; suck joins it, so a normal
      // run still completes.
      this.setDaemon(true);
    }
    
    /**
     * 吸い上げ処理を行なう
     */
    public void run() {
      ResultSet rs = null;
      
      // Read at the start of each run, outside the try; a missing key or a non-numeric value
      // throws out of run before any query is executed.
      int enqueueCount = 
        Integer.parseInt(sucker.resource.getString("enqueue.count.per.time"));
      long enqueueInterval = 
        Long.parseLong(sucker.resource.getString("enqueue.interval.msec"));
      
      try {
        rs = sucker.stmt.executeQuery(sucker.sql);
        int count = 0;
        
        List list = new ArrayList();
        // Example: with enqueue.count.per.time = 100 and 250 rows, two batches of 100 are sent,
        // each followed by a pause, and the last 50 go in the add after the loop.
        while(rs.next()) {
          // Each row must have a cid column and a url column; the url value is passed to
          // DocumentIdGenerator as the digest part of the id.
          long cid = rs.getLong("cid");
          String digest = rs.getString("url");
          
          //コンテンツ番号を作成してキューイングリストに追加する
          String docid = DocumentIdGenerator.getDocumentId(cid, digest);
          list.add(docid);
          
          // A count setting of 0 or less flushes after every row, since ++count is always at least
          // 1.
          if(++count >= enqueueCount ) {
            //一定の処理件数ごとにenqueueを行なう
            count = 0;
            // toArray with a String[] argument returns a String[], so the cast holds.
            queue.add((String[]) list.toArray(new String[0]));
            list.clear();
            
            //resource情報下からの間隔を空けてスレッドを停止する
            Thread.sleep(enqueueInterval);
          }
        }
        
        // Sends the leftover partial batch; skipped when no rows came back or their number was an
        // exact multiple of the batch size.
        if(!list.isEmpty()) {
          queue.add((String[]) list.toArray(new String[0]));
        }
      }
      catch(SQLException e) {
        // Each error is logged and ends the pass; ids already enqueued stay in the queue, and
        // later rows are not sent.
        log.error("コンテンツリストの取得に失敗しました:", e);
      }
      catch(InterruptedException e) {
        log.error("待ち合わせ中に例外が発生しました:", e);
      }
      catch(RemoteException e) {
        log.error("oqs4rとの通信中に例外が発生しました:", e);
      }
      finally {
        // Closes only the result set; the statement and connection belong to the sucker and are
        // closed by its close.
        if(rs != null) { try { rs.close(); } catch(Exception ee){ } }
      }
      
      log.info("スレッドを停止しました");
    }
  }
}
