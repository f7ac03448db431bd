// Stand-in for the search engine library (org.valnerio.koike.core), which no registry serves.
package org.valnerio.koike.core.indexer;

import org.valnerio.koike.core.parser.Term;
import org.valnerio.koike.core.search.KoikeIndexResultSet;

public interface IndexAccessor {

	public boolean isClosed();

	public void close() throws IndexAccessException;

	public void addTerm(String digest, Term[] term) throws IndexAccessException;

	public Object removeTerm(String key) throws IndexAccessException;

	public KoikeIndexResultSet getValue(String key) throws IndexAccessException;
}
