// Stand-in for the search engine library (org.valnerio.koike.core), which no registry serves.
package org.valnerio.koike.core.search;

import java.util.ArrayList;
import java.util.List;

/**
 * The documents of one block of a node, one bit each, with the term's locations in them.
 */
public class InvertedIndex {

	private final String nodeId;

	private final int blockNo;

	private long documents;

	private final List locations = new ArrayList();

	public InvertedIndex(String nodeId, int blockNo, long documents) {
		this.nodeId = nodeId;
		this.blockNo = blockNo;
		this.documents = documents;
	}

	public String getNodeId() {
		return this.nodeId;
	}

	public int getBlockNo() {
		return this.blockNo;
	}

	public long getDocumentAvailability() {
		return this.documents;
	}

	/**
	 * Sets the document bits, or adds them to those already set when merge is true.
	 */
	public void setDocumentAvailability(long documents, boolean merge) {
		this.documents = merge ? this.documents | documents : documents;
	}

	public void addLocation(Location location) {
		this.locations.add(location);
	}

	public List getLocations() {
		return this.locations;
	}
}
