package org.valnerio.rss.oqs4r;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The object queue server, service id 40 in the service registry.
 */
public interface ObjectQueueServer extends Remote {
  public OQSConnection getConnection() throws RemoteException;
}
