/*
 * Switches faceting on with a minimum count of 1 and a configured value limit, then adds the fixed
 * facets in turn. These are the root category facet, and category path facets when the request
 * filters by category ID. Next come manufacturer sorted by index and a price stats field chosen by
 * currency and tax area. Novelty and rating follow. Each helper mutates the same query.
 */
package com.epages.search.solr.facets.setter;

import com.epages.index.entities.SolrFieldNames;
import com.epages.metadata.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.metadata.product.category.Category;
import com.epages.metadata.product.category.CategoryInfoMap;
import com.epages.search.internal.SearchConfig;
import com.epages.search.api.SearchRequest;

import java.util.Collection;

import javax.inject.Inject;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.common.params.FacetParams;

final class StandardQuerySetter implements FacetQuerySetter {

	private SearchConfig config;
	
	@Inject
	public StandardQuerySetter(SearchConfig config) {
		this.config = config;
	}

	/* 
	 * @see com.epages.search.solr.facets.setter.FacetQuerySetter#setFacetQueryValues(org.apache.solr.client.solrj.SolrQuery, com.epages.search.api.SearchRequest, java.util.Collection, com.epages.metadata.product.category.CategoryInfoMap)
	 */
	@Override
	public SolrQuery setFacetQueryValues(
			SolrQuery query, 
			SearchRequest request, 
			Collection<CustomSearchFilterAttribute> attributes,
			CategoryInfoMap categoryPathMapper) {

		// A minimum count of 1 drops values with no matching documents; the limit caps the values
		// returned per facet field.
		query
			.setFacet(true)
			.set(FacetParams.FACET_MINCOUNT, 1)
			.set(FacetParams.FACET_LIMIT, config.getFacetValueLimit());

		setCategoryFacet(query, request, categoryPathMapper);
		setManufacturerFacet(query);
		setPriceFacet(query, request);
		setNoveltyFacet(query);
		setRatingFacet(query);
		
		return query;
	}

	private void setCategoryFacet(SolrQuery query, SearchRequest request, CategoryInfoMap mapper) {

		query.addFacetField(SolrFacetedQueryUtils.getRootCategoryFacetField());
		// Deeper category facets are added only when the request carries a category ID filter.
		if (request.getFilters().containsKey(SolrFieldNames.CATEGORY_ID.get())) {

			addCategoryFacetFields(query, request, mapper);
		}
	}



	private void addCategoryFacetFields(SolrQuery query, SearchRequest request, CategoryInfoMap mapper) {

		// The filter value must be an integer string; anything else throws NumberFormatException
		// from parseInt.
		int catID = Integer.parseInt(request.getSingleSelectFilter(SolrFieldNames.CATEGORY_ID.get()));
		
		for (Category category : mapper.getPath(catID)) {
			
			// The root is skipped because its facet field was already added in setCategoryFacet.
			if (!category.isRoot()) {
				String prefix = getCategoryPathFacetPrefix(mapper, category);
				query.addFacetField(SolrFacetedQueryUtils.getCategoryFacetField(category.getObjectId(), prefix));
			}
		}
	}

	/**
	 * Takes the category's breadcrumb, which begins with a depth number and a slash, and raises
	 * that depth by one. For example, "2/A/B" splits into "2" and "A/B", giving "3/A/B". The limit
	 * of 2 keeps any later slashes in the remainder. A breadcrumb with no slash fails when
	 * items[1] is read.
	 */
	private String getCategoryPathFacetPrefix(CategoryInfoMap mapper, Category category) {
		
		String path = mapper.getPathAsBreadCrumb(category.getObjectId());
		String[] items = path.split("/", 2);
		int incDepth = (Integer.parseInt(items[0]) + 1);
		
		return Integer.toString(incDepth) + '/' + items[1];
	}

	private void setManufacturerFacet(SolrQuery query) {

		SolrFacetedQueryUtils.addFacetFieldWithExcludeTag(query, SolrFieldNames.MANUFACTURER.get());
		SolrFacetedQueryUtils.setFacetSortIndex(query, SolrFieldNames.MANUFACTURER.get());
	}

	private void setPriceFacet(SolrQuery query, SearchRequest request) {

		// The price field depends on the request's currency and tax area, so statistics come from
		// the field matching that combination.
		String priceFieldName = SolrFieldNames.getPriceFieldName(request.getCurrency(), request.getTaxArea());
		SolrFacetedQueryUtils.addStatsField(query, priceFieldName);
	}

	private void setNoveltyFacet(SolrQuery query) {

		SolrFacetedQueryUtils.addFacetFieldWithExcludeTag(query, SolrFieldNames.IS_NEW.get());
	}

	private void setRatingFacet(SolrQuery query) {
		
		SolrFacetedQueryUtils.addFacetFieldWithExcludeTag(query, SolrFieldNames.RATING.get());
		// Rating additionally gets an explicit facet method, as custom attributes do in
		// AllQuerySetter.
		SolrFacetedQueryUtils.setFacetMethod(query, SolrFieldNames.RATING.get());
	}
}
