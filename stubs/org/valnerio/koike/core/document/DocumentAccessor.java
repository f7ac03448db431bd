// Stand-in for the search engine library (org.valnerio.koike.core), which no registry serves.
package org.valnerio.koike.core.document;

public interface DocumentAccessor {

	/**
	 * Gives the contents of a document, or null when there is none.
	 */
	public String getDocument(String documentId) throws Exception;
}
