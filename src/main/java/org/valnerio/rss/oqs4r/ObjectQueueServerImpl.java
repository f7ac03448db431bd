/*
 * RMI server for a FIFO of id strings. main creates the registry and binds one instance, and
 * getConnection exports a further instance over the same list for each caller. All queue access
 * locks the shared list, so ids added through one connection are taken, in order, through any
 * other.
 */
package org.valnerio.rss.oqs4r;

import java.net.URI;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * The object queue server. Each connection it gives is another instance over the same FIFO.
 */
public class ObjectQueueServerImpl extends UnicastRemoteObject implements ObjectQueueServer,
    OQSConnection {
  private final LinkedList queue;

  protected ObjectQueueServerImpl(LinkedList queue) throws RemoteException {
    super();
    this.queue = queue;
  }

  public OQSConnection getConnection() throws RemoteException {
    return new ObjectQueueServerImpl(queue);
  }

  public void add(String[] ids) throws RemoteException {
    synchronized(queue) { queue.addAll(Arrays.asList(ids)); }
  }

  public boolean hasNext() throws RemoteException {
    synchronized(queue) { return !queue.isEmpty(); }
  }

  public String next() throws RemoteException {
    // poll returns null on an empty list rather than throwing.
    synchronized(queue) { return (String) queue.poll(); }
  }

  public void close() throws RemoteException {
    // Forcibly unexports only this connection; later calls on its stub fail with RemoteException,
    // while the shared list and other connections carry on.
    unexportObject(this, true);
  }

  /**
   * Creates the registry of the URI (default rmi://localhost:1099) and binds the server as 40.
   */
  public static final void main(String[] args) throws Exception {
    String uri = args.length > 0 ? args[0] : "rmi://localhost:1099";
    LocateRegistry.createRegistry(new URI(uri).getPort());
    Naming.rebind(uri + "/40", new ObjectQueueServerImpl(new LinkedList()));
    System.out.println("object queue server bound at " + uri + "/40");
  }
}
