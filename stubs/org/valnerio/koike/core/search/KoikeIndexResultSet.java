// Stand-in for the search engine library (org.valnerio.koike.core), which no registry serves.
package org.valnerio.koike.core.search;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * InvertedIndex objects kept by node id and block number.
 */
public class KoikeIndexResultSet {

	private final Map indexes = new LinkedHashMap();

	public InvertedIndex getInvertedIndex(String nodeId, int blockNo) {
		return (InvertedIndex) this.indexes.get(nodeId + "/" + blockNo);
	}

	public void addInvertedIndex(InvertedIndex iidx) {
		this.indexes.put(iidx.getNodeId() + "/" + iidx.getBlockNo(), iidx);
	}

	public Iterator iterator() {
		return this.indexes.values().iterator();
	}
}
