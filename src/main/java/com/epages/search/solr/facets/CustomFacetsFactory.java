package com.epages.search.solr.facets;

import com.epages.metadata.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.search.api.SearchRequest;
import com.epages.search.api.model.Facet;
import com.epages.search.internal.SearchConfig;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.solr.client.solrj.response.QueryResponse;

/**
 * One facet per custom search filter attribute that at least the configured share of the found
 * products has (the display threshold, in percent); numeric attributes as sliders, others by their
 * values. Attributes without values are left out.
 */
public final class CustomFacetsFactory {

	private final SearchConfig config;
	private final CustomFacetValuesBuilder numericValuesBuilder;
	private final CustomFacetValuesBuilder textValuesBuilder;

	@Inject
	public CustomFacetsFactory(SearchConfig config, CustomNumericFacetValuesBuilder numericValuesBuilder,
			CustomTextValuesBuilder textValuesBuilder) {
		this.config = config;
		this.numericValuesBuilder = numericValuesBuilder;
		this.textValuesBuilder = textValuesBuilder;
	}

	public List<Facet> get(QueryResponse response, SearchRequest request, Collection<CustomSearchFilterAttribute> attributes) {
		long minMatches = response.getResults().getNumFound() * config.getFacetDisplayThreshold();
		return attributes.stream()
				.filter(attr -> response.getFacetQuery().get(attr.getFieldName()) * 100L >= minMatches)
				.map(attr -> new Facet(attr.getFieldName(), (attr.isNumeric() ? numericValuesBuilder : textValuesBuilder)
						.getFacetValues(response, request, attr)))
				.filter(facet -> !facet.getValues().isEmpty())
				.collect(Collectors.toList());
	}
}
