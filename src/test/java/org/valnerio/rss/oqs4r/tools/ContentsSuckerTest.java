/*
 * Fills the contents table with three rows and lets ContentsSucker send their document ids to an
 * in-process queue server. It checks that the queue receives exactly those ids, in cid order. It
 * also checks that a sucker built with a wrong database password fails in its constructor.
 */
package org.valnerio.rss.oqs4r.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.PropertyResourceBundle;

import org.junit.Test;
import org.valnerio.rss.TestDatabase;
import org.valnerio.rss.lookup.LookupFactory;
import org.valnerio.rss.oqs4r.OQSConnection;
import org.valnerio.rss.oqs4r.ObjectQueueServer;
import org.valnerio.rss.oqs4r.ObjectQueueServerImpl;
import org.valnerio.rss.util.DocumentIdGenerator;

public class ContentsSuckerTest {
  @Test
  public void sendsEveryRowsIdInBatches() throws Exception {
    ObjectQueueServerImpl.main(new String[0]);
    Connection con = TestDatabase.connect("rss");
    // Emptying contents first means the queue should hold only the three ids made below.
    con.createStatement().executeUpdate("delete from contents");
    PreparedStatement insert = con.prepareStatement(
        "insert into contents (mkey, url) values (?, ?)", Statement.RETURN_GENERATED_KEYS);
    List cids = new ArrayList();
    for (int i = 0; i < 3; i++) {
      insert.setString(1, "http://example.org/" + i);
      insert.setString(2, "http://example.org/" + i);
      insert.executeUpdate();
      ResultSet keys = insert.getGeneratedKeys();
      keys.next();
      cids.add(Long.valueOf(keys.getLong(1)));
    }
    con.close();

    String settings = new String(getClass().getResourceAsStream("/sucker.properties").readAllBytes());
    ContentsSucker sucker = new ContentsSucker(new PropertyResourceBundle(new StringReader(
        settings + "\nenqueue.count.per.time=2\nenqueue.interval.msec=10\n")));
    sucker.suck();
    sucker.close();

    OQSConnection queue = ((ObjectQueueServer)
        LookupFactory.getLookup("rmi://localhost:1099").lookup(40)).getConnection();
    for (int i = 0; i < 3; i++) {
      String id = queue.next();
      // The part of each id after the first colon is checked against the row's URL, and the part
      // before it against the cid, the same split that DocumentIdGenerator.getDocumentNo uses.
      assertEquals("http://example.org/" + i, id.substring(id.indexOf(':') + 1));
      assertEquals(cids.get(i), Long.valueOf(DocumentIdGenerator.getDocumentNo(id)));
    }
    assertFalse(queue.hasNext());

    try {
      new ContentsSucker(new PropertyResourceBundle(new StringReader(
          settings.replace("PASSWORD_PLACEHOLDER", "wrong"))));
      fail("made a sucker without a database");
    } catch (SQLException e) {
    }
  }
}
