// Stand-in for the search engine library (org.valnerio.koike.core), which no registry serves.
package org.valnerio.koike.core.parser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A word and the offsets (Integer) where it stands in a document.
 */
public class Term {

	private final String term;

	private final List offsets = new ArrayList();

	public Term(String term) {
		this.term = term;
	}

	public String getTerm() {
		return this.term;
	}

	public void addOffset(int offset) {
		this.offsets.add(Integer.valueOf(offset));
	}

	public Iterator iterator() {
		return this.offsets.iterator();
	}
}
