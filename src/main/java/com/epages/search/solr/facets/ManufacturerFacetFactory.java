/*
 * Builds the manufacturer facet from the manufacturer field's facet counts, reusing the text value
 * builder so each manufacturer name is both label and filter value.
 */
package com.epages.search.solr.facets;

import com.epages.index.entities.SolrFieldNames;
import com.epages.search.api.SearchRequest;
import com.epages.search.api.model.Facet;
import com.epages.search.api.model.FacetValue;

import java.util.List;

import org.apache.solr.client.solrj.response.QueryResponse;

/**
 * The manufacturers of the found products; null when there are none.
 */
public final class ManufacturerFacetFactory {

	private static final String MANUFACTURER = SolrFieldNames.MANUFACTURER.get();

	public Facet get(QueryResponse response, SearchRequest request) {
		// The request is not used; a response without this facet gives an empty list, which
		// becomes null.
		List<FacetValue> values = CustomTextValuesBuilder.getFacetValues(response, MANUFACTURER);
		return values.isEmpty() ? null : new Facet(MANUFACTURER, values);
	}
}
