package org.valnerio.rss.rcm.accessor.simple;

import java.rmi.RemoteException;

import org.valnerio.rss.lookup.LookupFactory;
import org.valnerio.rss.oqs4r.OQSConnection;
import org.valnerio.rss.oqs4r.ObjectQueueServer;

/**
 * Hands document ids to the object queue server found in the service registry.
 */
public class VirtualQueueServer {
  private final OQSConnection queue;

  public VirtualQueueServer(String registry) throws Exception {
    ObjectQueueServer oqs4r = (ObjectQueueServer) LookupFactory.getLookup(registry).lookup(40);
    queue = oqs4r.getConnection();
  }

  public void enqueue(String documentId) throws RemoteException {
    queue.add(new String[] { documentId });
  }
}
