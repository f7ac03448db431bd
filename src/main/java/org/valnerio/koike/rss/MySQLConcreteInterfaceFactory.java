/*
 * Supplies the MySQL-backed implementations to the core framework. setup creates one document
 * accessor, and getDocumentAccessor returns that same instance each time. Each getIndexAccessor
 * call builds a fresh index accessor. getRemoteQueueIterator looks up a remote object queue server
 * through the init parameter and wraps one of its connections as a plain Iterator.
 */
package org.valnerio.koike.rss;

import java.rmi.RemoteException;
import java.util.Iterator;

import org.valnerio.koike.core.ConcreteInterfaceFactory;
import org.valnerio.koike.core.document.DocumentAccessor;
import org.valnerio.koike.core.indexer.IndexAccessor;
import org.valnerio.koike.core.search.SearchConditionOptimizer;
import org.valnerio.koike.rss.index.MySQLDocumentAccessor;
import org.valnerio.koike.rss.index.MySQLIndexAccessor;
import org.valnerio.rss.lookup.LookupFactory;
import org.valnerio.rss.oqs4r.OQSConnection;
import org.valnerio.rss.oqs4r.ObjectQueueServer;

public class MySQLConcreteInterfaceFactory extends ConcreteInterfaceFactory {

	/**
	 * Stays null until setup runs, so getDocumentAccessor returns null if called before setup.
	 */
	private DocumentAccessor documentAccessor = null;

	private IndexAccessor indexAccessor = null;

	public MySQLConcreteInterfaceFactory(String initparam) throws Exception {
		super(initparam);
	}

	/**
	 * @see ConcreteInterfaceFactory#setup()
	 * @throws java.lang.Exception
	 */
	public void setup() throws Exception {
		this.documentAccessor = new MySQLDocumentAccessor();
	}

	/**
	 * @see ConcreteInterfaceFactory#getDocumentAccessor()
	 * @throws Exception
	 */
	public DocumentAccessor getDocumentAccessor() throws Exception {
		return this.documentAccessor;
	}

	/**
	 * @see ConcreteInterfaceFactory#getIndexAccessor()
	 * @throws Exception
	 */
	public IndexAccessor getIndexAccessor() throws Exception {
		// Each call opens a new JDBC connection and starts a new registrar thread in the
		// accessor's constructor, so the caller owns the result and must close it.
		return new MySQLIndexAccessor();
	}

	/**
	 * @see ConcreteInterfaceFactory#getRemoteQueueIterator()
	 * @throws Exception
	 */
	public Iterator getRemoteQueueIterator() throws Exception {
		// The lookup is built from the init parameter passed to the constructor, and the service
		// is fetched by the id 40.
		ObjectQueueServer oqs4r = (ObjectQueueServer) LookupFactory.getLookup(
				this.getInitparam()).lookup(40);
		OQSConnection con = oqs4r.getConnection();

		Iterator it = new OQSConnectionIterator(con);
		oqs4r = null;

		return it;
	}

	/**
	 * @see ConcreteInterfaceFactory#getOptimizer()
	 * @throws Exception
	 */
	public SearchConditionOptimizer getOptimizer() throws Exception {
		return null;
	}

	/**
	 * Adapts a remote queue connection to Iterator. A RemoteException ends iteration quietly:
	 * hasNext answers false and next returns null instead of throwing. As a non-static inner class
	 * it also holds a reference to the enclosing factory.
	 */
	class OQSConnectionIterator implements Iterator {
		private final OQSConnection connection;

		protected OQSConnectionIterator(OQSConnection con) {
			this.connection = con;
		}

		/**
		 * @see Iterator#remove()
		 */
		public void remove() {
			throw new UnsupportedOperationException(
					"class OQSConnectionIterator doesn't support remove item.");
		}

		/**
		 * @see Iterator#hasNext()
		 */
		public boolean hasNext() {
			try {
				return this.connection.hasNext();
			} catch (RemoteException e) {
				return false;
			}
		}

		/**
		 * @see Iterator#next()
		 */
		public Object next() {
			try {
				return this.connection.next();
			} catch (RemoteException e) {
				return null;
			}
		}
	}
}
