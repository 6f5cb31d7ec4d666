package com.epages.search.solr.facets;

import com.epages.index.entities.SolrFieldNames;
import com.epages.search.api.SearchRequest;
import com.epages.search.api.model.Facet;
import com.epages.search.api.model.FacetValue;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.solr.client.solrj.response.QueryResponse;

/**
 * How many of the found products are new: the one value "true"; null when none is.
 */
public final class NoveltyFacetFactory {

	private static final String IS_NEW = SolrFieldNames.IS_NEW.get();

	public Facet get(QueryResponse response, SearchRequest request) {
		List<FacetValue> values = CustomTextValuesBuilder.getFacetValues(response, IS_NEW).stream()
				.filter(value -> Boolean.TRUE.toString().equals(value.getValue()))
				.collect(Collectors.toList());
		return values.isEmpty() ? null : new Facet(IS_NEW, values);
	}
}
