/*
 * Turns a numeric custom filter attribute into at most one facet value. It reads the request's
 * current numeric filter for the attribute's field and asks the slider range builder for a range
 * taken from the Solr response. Both go to the numeric facet value builder, together with the
 * attribute's display name, field name and the request locale. The class is abstract, so only
 * concrete subclasses are injected with the two builders.
 */
package com.epages.search.solr.facets;

import com.epages.metadata.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.search.api.SearchRequest;
import com.epages.search.api.model.DoubleRange;
import com.epages.search.api.model.FacetValue;
import com.epages.search.facets.NumericFacetValueBuilder;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.apache.solr.client.solrj.response.QueryResponse;

abstract class CustomNumericValuesBuilder implements CustomFacetValuesBuilder {

	private SliderRangeBuilder sliderRangeBuilder;
	private NumericFacetValueBuilder numericValueBuilder;

	@Inject
	public CustomNumericValuesBuilder(NumericFacetValueBuilder numericValueBuilder, SliderRangeBuilder sliderRangeBuilder) {
		this.sliderRangeBuilder = sliderRangeBuilder;
		this.numericValueBuilder = numericValueBuilder;
	}
	
	/* 
	 * @see com.epages.search.solr.facets.CustomFacetValuesBuilder#getFacetValues(org.apache.solr.client.solrj.response.QueryResponse, com.epages.search.api.SearchRequest, com.epages.metadata.product.attribute.entry.CustomSearchFilterAttribute)
	 */
	@Override
	public List<FacetValue> getFacetValues(QueryResponse response, SearchRequest request, CustomSearchFilterAttribute attr) {
		DoubleRange filter = request.getNumericFilter(attr.getFieldName());
		// The filter and the slider range are looked up by the same field name, so both describe
		// the same Solr field.
		DoubleRange sliderRange = sliderRangeBuilder.get(response, attr.getFieldName());
		
		FacetValue value = numericValueBuilder.getFacetValue(sliderRange, filter, 
				attr.getName(), attr.getFieldName(), request.getLocale());

		// A null from the value builder becomes an empty list, so callers can always iterate the
		// result. Otherwise the result is a fixed-size list holding the single value.
		return value == null ? Collections.emptyList() : Arrays.asList(value);
	}
}
