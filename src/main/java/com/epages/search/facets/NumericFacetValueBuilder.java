/*
 * Builds the facet value for a numeric range filter by combining the slider range offered to the
 * user with the filter range, which is rounded for the given locale.
 */
package com.epages.search.facets;

import com.epages.search.api.model.DoubleRange;
import com.epages.search.api.model.FacetValue;
import com.epages.search.internal.DoubleRangeRounder;

import java.util.Locale;

import javax.inject.Inject;

public final class NumericFacetValueBuilder {
	/**
	 * Passed as the match count of every value built here.
	 */
	private static final int DUMMY_MATCHES = -1;

	private final DoubleRangeRounder rounder;

	@Inject
	public NumericFacetValueBuilder(final DoubleRangeRounder rounder) {
		this.rounder = rounder;
	}

	public FacetValue getFacetValue(final DoubleRange sliderRange, final DoubleRange filterRange, final String name, final String label, final Locale locale) {
		// Null results only when both ranges are empty, so either range can stand in for the
		// other.
		if (sliderRange.isEmpty() && filterRange.isEmpty()) {
			return null;
		}
		final DoubleRange roundedFilterRange = rounder.getRounded(filterRange, locale);
		// With an empty slider range, the rounded filter range also becomes the slider bounds.
		final DoubleRange newSliderRange = !sliderRange.isEmpty() ? sliderRange : roundedFilterRange;
		final FacetValue value = new FacetValue(DUMMY_MATCHES, name, label, newSliderRange);
		if (!roundedFilterRange.isEmpty()) {
			value.setSelectedRange(roundedFilterRange);
		}
		return value;
	}
}
