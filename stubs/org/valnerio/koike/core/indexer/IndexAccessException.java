// Stand-in for the search engine library (org.valnerio.koike.core), which no registry serves.
package org.valnerio.koike.core.indexer;

public class IndexAccessException extends Exception {

	public IndexAccessException(Throwable cause) {
		super(cause);
	}
}
