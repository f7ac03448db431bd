/*
 * Exercises DbmysqlContentsAccessor against a live database and a running object queue server. The
 * class setup starts the queue server in-process and reads the accessor's init string from the RCM
 * config, which both tests share. One test checks that stored pages come back by URL, that each
 * stored row's cid reaches the queue in cid order, and that removals work. The other checks which
 * inputs and states make the accessor throw.
 */
package org.valnerio.rss.rcm.accessor.mysql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.valnerio.rss.TestDatabase;
import org.valnerio.rss.lookup.LookupFactory;
import org.valnerio.rss.oqs4r.OQSConnection;
import org.valnerio.rss.oqs4r.ObjectQueueServer;
import org.valnerio.rss.oqs4r.ObjectQueueServerImpl;
import org.valnerio.rss.rcm.RSSContentsMngrServiceImpl;
import org.valnerio.rss.rcm.RSSRCMConfig;
import org.valnerio.rss.util.DocumentIdGenerator;

public class DbmysqlContentsAccessorTest {
  private static String initparam;

  @BeforeClass
  public static void startServer() throws Exception {
    // Started once before any test, since the first test later looks the server up over RMI on
    // localhost:1099.
    ObjectQueueServerImpl.main(new String[0]);
    initparam = new RSSRCMConfig(RSSContentsMngrServiceImpl.RCM_CONF_FILENAME)
        .getProperty("accessor.initparam");
  }

  @Test
  public void storesFindsAndUnregisters() throws Exception {
    DbmysqlContentsAccessor accessor = new DbmysqlContentsAccessor();
    accessor.init(initparam);
    // Empties the store first so the cid query below sees only the two rows this test adds.
    accessor.unregistAll();
    accessor.regist("http://example.org/a", "継続 page a");
    accessor.regist("http://example.org/b", "page b");
    assertEquals("継続 page a", accessor.find("http://example.org/a"));
    assertEquals("page b", accessor.find("http://example.org/b"));

    OQSConnection queue = ((ObjectQueueServer)
        LookupFactory.getLookup("rmi://localhost:1099").lookup(40)).getConnection();
    Connection con = TestDatabase.connect("rss");
    ResultSet rs = con.createStatement().executeQuery("select cid from contents order by cid");
    // Each contents row must match the number of the next queued document id, in cid order; with
    // rows for a and b that is two queue items, after which hasNext must be false.
    while (rs.next()) {
      assertEquals(rs.getLong("cid"), DocumentIdGenerator.getDocumentNo(queue.next()));
    }
    assertFalse(queue.hasNext());
    con.close();

    accessor.unregist("http://example.org/a");
    assertNull(accessor.find("http://example.org/a"));
    assertEquals("page b", accessor.find("http://example.org/b"));
    accessor.unregistAll();
    assertNull(accessor.find("http://example.org/b"));
    accessor.close();
  }

  @Test
  public void refusesBlankUrlsClosedUseAndEmptyOpen() throws Exception {
    DbmysqlContentsAccessor accessor = new DbmysqlContentsAccessor();
    try {
      accessor.open(" ");
      fail("opened on a blank string");
    } catch (IllegalArgumentException e) {
    }
    accessor.open(initparam);
    assertIllegalState(accessor, " ");
    try {
      // The URL is 19 + 1100 = 1119 characters, longer than its column, and must raise
      // IllegalStateException.
      accessor.regist("http://example.org/" + "a".repeat(1100), "x");
      fail("stored a url longer than its column");
    } catch (IllegalStateException e) {
    }
    accessor.close();
    assertIllegalState(accessor, "http://example.org/a");
    try {
      accessor.unregistAll();
      fail("unregistAll on a closed accessor");
    } catch (IllegalStateException e) {
    }
    try {
      accessor.close();
      fail("closed twice");
    } catch (IllegalStateException e) {
    }
  }

  /**
   * Runs regist, find and unregist in turn, one per loop pass, and each must throw
   * IllegalStateException for the given URL; the fail message names the pass index.
   */
  private static void assertIllegalState(DbmysqlContentsAccessor accessor, String url) {
    for (int i = 0; i < 3; i++) {
      try {
        switch (i) {
          case 0: accessor.regist(url, "x"); break;
          case 1: accessor.find(url); break;
          default: accessor.unregist(url);
        }
        fail("call " + i + " took " + url);
      } catch (IllegalStateException e) {
      }
    }
  }
}
