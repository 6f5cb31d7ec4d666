package com.epages.search.solr.facets;

import java.util.Collections;
import java.util.List;

import org.apache.solr.client.solrj.response.FacetField;
import org.apache.solr.client.solrj.response.QueryResponse;

/**
 * Reads the counts of a facet field from a response, by the field's name or the key it was asked under.
 */
public final class FacetCountsGetter {

	private FacetCountsGetter() {
	}

	/**
	 * The counts in the response's order; empty when the response has no such facet.
	 */
	public static List<FacetField.Count> getFacetCounts(QueryResponse response, String nameOrKey) {
		FacetField field = response.getFacetField(nameOrKey);
		return field == null ? Collections.emptyList() : field.getValues();
	}
}
