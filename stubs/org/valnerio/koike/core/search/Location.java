// Stand-in for the search engine library (org.valnerio.koike.core), which no registry serves.
package org.valnerio.koike.core.search;

/**
 * One occurrence of a term: a document number and an offset in it.
 */
public class Location {

	private final int docno;

	private final int position;

	public Location(String nodeId, int docno, int position) {
		this.docno = docno;
		this.position = position;
	}

	public int getDocno() {
		return this.docno;
	}

	public int getPosition() {
		return this.position;
	}
}
