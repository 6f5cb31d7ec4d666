package com.epages.search.solr.facets;

import com.epages.metadata.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.search.api.SearchRequest;
import com.epages.search.api.model.FacetValue;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.solr.client.solrj.response.QueryResponse;

/**
 * The values of a text field with their counts; each value is readable, so it serves as name and
 * value, labelled "FacetValue_<fieldName>".
 */
final class CustomTextValuesBuilder implements CustomFacetValuesBuilder {

	@Override
	public List<FacetValue> getFacetValues(QueryResponse response, SearchRequest request, CustomSearchFilterAttribute attr) {
		return getFacetValues(response, attr.getFieldName());
	}

	static List<FacetValue> getFacetValues(QueryResponse response, String fieldName) {
		return FacetCountsGetter.getFacetCounts(response, fieldName).stream()
				.map(count -> new FacetValue(count.getCount(), count.getName(), "FacetValue_" + fieldName, count.getName()))
				.collect(Collectors.toList());
	}
}
