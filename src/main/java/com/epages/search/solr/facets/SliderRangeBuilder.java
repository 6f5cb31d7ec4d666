/*
 * Derives a rounded slider range for a numeric field from a Solr query response. The first facet
 * count of the field gives the minimum, and the negated first count of the suffixed field gives
 * the maximum.
 */
package com.epages.search.solr.facets;

import com.epages.search.api.model.DoubleRange;
import com.epages.search.internal.DoubleRangeRounder;

import java.util.List;

import javax.inject.Inject;

import org.apache.solr.client.solrj.response.FacetField;
import org.apache.solr.client.solrj.response.QueryResponse;

public final class SliderRangeBuilder {
    private static final String INV_SUFFIX = "_INV";

    private final DoubleRangeRounder rounder;

    @Inject
    public SliderRangeBuilder(final DoubleRangeRounder rounder) {
        this.rounder = rounder;
    }

    public DoubleRange get(final QueryResponse response, final String fieldName) {
        List<FacetField.Count> counts = FacetCountsGetter.getFacetCounts(response, fieldName);
        Double countsMin = getFirstValue(counts);
        if (countsMin != null) {
            // The suffixed field's first facet name is negated to give the maximum, e.g. "-250"
            // yields 250.
            counts = FacetCountsGetter.getFacetCounts(response, fieldName + INV_SUFFIX);
            Double countsMax = getFirstValueInverted(counts);
            // A missing maximum, or a maximum equal to the minimum, yields EMPTY, as a missing
            // minimum does.
            if (countsMax != null && countsMin.doubleValue() != countsMax.doubleValue()) {
                return rounder.getRounded(countsMin, countsMax);
            }
        }
        return DoubleRange.EMPTY;
    }

    private static Double getFirstValue(final List<FacetField.Count> counts) {
        // Parses the name of the first count, so a non-numeric name throws NumberFormatException.
        return counts.isEmpty() ? null : Double.valueOf(counts.get(0).getName());
    }

    private static Double getFirstValueInverted(final List<FacetField.Count> counts) {
        Double result = getFirstValue(counts);
        if (result != null) {
            result = -result;
        }
        return result;
    }
}
