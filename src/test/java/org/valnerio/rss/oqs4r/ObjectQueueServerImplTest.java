/*
 * Starts the queue server once for the class and uses two connections to check the queue. Ids keep
 * their order across add calls and survive the producer closing. An empty queue gives hasNext
 * false and next null, and a closed connection refuses further ids.
 */
package org.valnerio.rss.oqs4r;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.rmi.RemoteException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.valnerio.rss.lookup.LookupFactory;

public class ObjectQueueServerImplTest {
  @BeforeClass
  public static void startServer() throws Exception {
    ObjectQueueServerImpl.main(new String[0]);
  }

  @Test
  public void connectionsShareOneFifo() throws Exception {
    ObjectQueueServer server =
        (ObjectQueueServer) LookupFactory.getLookup("rmi://localhost:1099").lookup(40);
    OQSConnection producer = server.getConnection();
    OQSConnection consumer = server.getConnection();
    producer.add(new String[] { "1:a", "2:b" });
    producer.add(new String[] { "3:c" });
    // The producer closes before anything is taken, showing that queued ids belong to the server,
    // not to the connection.
    producer.close();

    assertEquals("1:a", consumer.next());
    assertEquals("2:b", consumer.next());
    assertEquals("3:c", consumer.next());
    assertFalse(consumer.hasNext());
    assertNull(consumer.next());
    try {
      producer.add(new String[] { "4:d" });
      fail("a closed connection took an id");
    } catch (RemoteException e) {
    }
    // The refused id never reached the shared list.
    assertFalse(consumer.hasNext());
  }
}
