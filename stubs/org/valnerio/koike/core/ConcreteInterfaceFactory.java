// Stand-in for the search engine library (org.valnerio.koike.core), which no registry serves.
package org.valnerio.koike.core;

import java.util.Iterator;

import org.valnerio.koike.core.document.DocumentAccessor;
import org.valnerio.koike.core.indexer.IndexAccessor;
import org.valnerio.koike.core.search.SearchConditionOptimizer;

/**
 * Makes the engine's accessors. The constructor keeps the init parameter; the caller runs
 * setup() afterwards.
 */
public abstract class ConcreteInterfaceFactory {

	private final String initparam;

	public ConcreteInterfaceFactory(String initparam) {
		this.initparam = initparam;
	}

	public String getInitparam() {
		return this.initparam;
	}

	public abstract void setup() throws Exception;

	public abstract DocumentAccessor getDocumentAccessor() throws Exception;

	public abstract IndexAccessor getIndexAccessor() throws Exception;

	public abstract Iterator getRemoteQueueIterator() throws Exception;

	public abstract SearchConditionOptimizer getOptimizer() throws Exception;
}
