// Stand-in for the search engine library (org.valnerio.koike.core), which no registry serves.
package org.valnerio.koike.core.search;

public interface SearchConditionOptimizer {
}
