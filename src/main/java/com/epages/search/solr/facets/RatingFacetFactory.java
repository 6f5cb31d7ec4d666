package com.epages.search.solr.facets;

import com.epages.index.entities.SolrFieldNames;
import com.epages.search.api.SearchRequest;
import com.epages.search.api.model.Facet;
import com.epages.search.api.model.FacetValue;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.solr.client.solrj.response.FacetField;
import org.apache.solr.client.solrj.response.QueryResponse;

/**
 * The ratings of the found products, ascending; as the rating filter means "at least n", each
 * value counts the products rated n or better. Null when no product is rated.
 */
public final class RatingFacetFactory {

	private static final String RATING = SolrFieldNames.RATING.get();

	public Facet get(QueryResponse response, SearchRequest request) {
		List<FacetField.Count> counts = FacetCountsGetter.getFacetCounts(response, RATING);
		List<FacetValue> values = counts.stream()
				.map(count -> Integer.valueOf(count.getName()))
				.sorted()
				.map(rating -> new FacetValue(counts.stream()
						.filter(count -> Integer.parseInt(count.getName()) >= rating)
						.mapToLong(FacetField.Count::getCount).sum(),
						rating.toString(), "FacetValue_" + RATING, rating.toString()))
				.collect(Collectors.toList());
		return values.isEmpty() ? null : new Facet(RATING, values);
	}
}
