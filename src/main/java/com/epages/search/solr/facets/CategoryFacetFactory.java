package com.epages.search.solr.facets;

import com.epages.index.entities.SolrFieldNames;
import com.epages.metadata.product.category.CategoryInfoMap;
import com.epages.search.api.SearchRequest;
import com.epages.search.api.model.Facet;
import com.epages.search.api.model.FacetValue;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.solr.client.solrj.response.FacetField;
import org.apache.solr.client.solrj.response.QueryResponse;

/**
 * The categories of the found products: the first level and, when the request filters on a
 * category, the children of each non-root category on its path. A value's id is the last segment
 * of its path; categories the map cannot name are left out. Null when no value remains.
 */
public final class CategoryFacetFactory {

	private static final String CATEGORY_ID = SolrFieldNames.CATEGORY_ID.get();
	private static final String CATEGORY_PATH = SolrFieldNames.CATEGORY_PATH.get();

	public Facet get(QueryResponse response, SearchRequest request, CategoryInfoMap pathMapper) {
		String categoryId = request.getSingleSelectFilter(CATEGORY_ID);
		Stream<String> keys = categoryId == null ? Stream.empty()
				: pathMapper.getPath(Integer.parseInt(categoryId)).stream()
						.filter(category -> !category.isRoot())
						.map(category -> CATEGORY_PATH + "_" + category.getObjectId());
		List<FacetValue> values = Stream.concat(Stream.of(CATEGORY_PATH), keys)
				.flatMap(key -> FacetCountsGetter.getFacetCounts(response, key).stream())
				.map(count -> getFacetValue(count, pathMapper, request.getLocale()))
				.filter(Objects::nonNull)
				.collect(Collectors.toList());
		return values.isEmpty() ? null : new Facet(CATEGORY_ID, values);
	}

	private static FacetValue getFacetValue(FacetField.Count count, CategoryInfoMap pathMapper, Locale locale) {
		String id = count.getName().substring(count.getName().lastIndexOf('/') + 1);
		String displayName = pathMapper.getDisplayName(id, locale);
		return displayName == null ? null : new FacetValue(count.getCount(), displayName, "FacetValue_" + CATEGORY_ID, id);
	}
}
