package com.epages.search.solr.facets;

import com.epages.search.facets.NumericFacetValueBuilder;

import javax.inject.Inject;

/**
 * The slider facet value of a numeric custom attribute.
 */
final class CustomNumericFacetValuesBuilder extends CustomNumericValuesBuilder {

	@Inject
	public CustomNumericFacetValuesBuilder(NumericFacetValueBuilder numericValueBuilder, SliderRangeBuilder sliderRangeBuilder) {
		super(numericValueBuilder, sliderRangeBuilder);
	}
}
