package org.valnerio.rss.oqs4r;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * One connection to the queue: add appends, hasNext and next take from the head, next gives null
 * when the queue is empty.
 */
public interface OQSConnection extends Remote {
  public void add(String[] ids) throws RemoteException;

  public boolean hasNext() throws RemoteException;

  public String next() throws RemoteException;

  public void close() throws RemoteException;
}
