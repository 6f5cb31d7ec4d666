package com.epages.search.solr.facets;

import com.epages.metadata.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.search.api.SearchRequest;
import com.epages.search.api.model.FacetValue;

import java.util.List;

import org.apache.solr.client.solrj.response.QueryResponse;

/**
 * Reads the facet values of one custom search filter attribute from a response.
 */
interface CustomFacetValuesBuilder {

	List<FacetValue> getFacetValues(QueryResponse response, SearchRequest request, CustomSearchFilterAttribute attr);
}
