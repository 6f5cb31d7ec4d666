/*
 * Picks one of three facet query setters by the request's facet mode, obtaining the setter from
 * its Provider only when it is chosen.
 */
package com.epages.search.solr.facets.setter;

import com.epages.search.api.SearchRequest;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Chooses the facet query setter of a request's facet mode.
 */
public final class QuerySetterFactory {

	private final Provider<NoQuerySetter> none;
	private final Provider<StandardQuerySetter> standard;
	private final Provider<AllQuerySetter> all;

	@Inject
	public QuerySetterFactory(Provider<NoQuerySetter> none, Provider<StandardQuerySetter> standard,
			Provider<AllQuerySetter> all) {
		this.none = none;
		this.standard = standard;
		this.all = all;
	}

	public FacetQuerySetter get(SearchRequest request) {
		return switch (request.getFacetMode()) {
		case NO_FACETS -> none.get();
		case ALL_FACETS -> all.get();
		// Any mode other than NO_FACETS and ALL_FACETS gets the standard setter; a null mode makes
		// the switch throw NullPointerException.
		default -> standard.get();
		};
	}
}
