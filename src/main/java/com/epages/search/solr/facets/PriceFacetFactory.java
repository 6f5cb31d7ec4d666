package com.epages.search.solr.facets;

import com.epages.index.entities.SolrFieldNames;
import com.epages.search.api.SearchRequest;
import com.epages.search.api.model.Facet;
import com.epages.search.api.model.FacetValue;
import com.epages.search.facets.NumericFacetValueBuilder;

import java.util.Collections;

import javax.inject.Inject;

import org.apache.solr.client.solrj.response.QueryResponse;

/**
 * The price slider on the price field of the request's currency and tax area, with the list price
 * range filter as its selected range; null when there is neither.
 */
public final class PriceFacetFactory {

	private static final String LIST_PRICE = SolrFieldNames.LIST_PRICE.get();

	private final SliderRangeBuilder sliderRangeBuilder;
	private final NumericFacetValueBuilder numericValueBuilder;

	@Inject
	public PriceFacetFactory(SliderRangeBuilder sliderRangeBuilder, NumericFacetValueBuilder numericValueBuilder) {
		this.sliderRangeBuilder = sliderRangeBuilder;
		this.numericValueBuilder = numericValueBuilder;
	}

	public Facet get(QueryResponse response, SearchRequest request) {
		String priceField = SolrFieldNames.getPriceFieldName(request.getCurrency(), request.getTaxArea());
		FacetValue value = numericValueBuilder.getFacetValue(sliderRangeBuilder.get(response, priceField),
				request.getNumericFilter(LIST_PRICE), LIST_PRICE, priceField, request.getLocale());
		return value == null ? null : new Facet(LIST_PRICE, Collections.singletonList(value));
	}
}
