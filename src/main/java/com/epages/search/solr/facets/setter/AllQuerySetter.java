/*
 * Builds facet parameters for the standard facets plus every custom filter attribute. A standard
 * setter from the provider first switches faceting on and adds the fixed facets. Then
 * setCustomFacets appends, for each attribute, a facet query and facet method for its field. It
 * adds either a stats field (numeric attributes) or an exclude-tagged facet field (all others).
 * The same query object is passed through and returned.
 */
package com.epages.search.solr.facets.setter;

import com.epages.metadata.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.metadata.product.category.CategoryInfoMap;
import com.epages.search.api.SearchRequest;

import java.util.Collection;

import javax.inject.Inject;
import javax.inject.Provider;

import org.apache.solr.client.solrj.SolrQuery;

final class AllQuerySetter implements FacetQuerySetter {

	/**
	 * Held as a provider, so the standard setter is resolved each time a query is built, not when
	 * this class is constructed.
	 */
	private Provider<StandardQuerySetter> standard;
	
	@Inject
	public AllQuerySetter(final Provider<StandardQuerySetter> standard) {
		this.standard = standard;
	}
	
	/*
	 * @see com.epages.search.solr.facets.setter.FacetQuerySetter#setFacetQueryValues(org.apache.solr.client.solrj.SolrQuery, com.epages.search.api.SearchRequest, java.util.Collection, com.epages.metadata.product.category.CategoryInfoMap)
	 */
	@Override
	public SolrQuery setFacetQueryValues(SolrQuery query, SearchRequest request, 
			Collection<CustomSearchFilterAttribute> attributes,
			CategoryInfoMap categoryPathMapper) {
		
		// The standard setter runs first because it turns faceting on; custom facets are appended
		// to that result.
		query = standard.get().setFacetQueryValues(query, request, attributes, categoryPathMapper);
		query = setCustomFacets(query, attributes);

		return query;
	}

	private SolrQuery setCustomFacets(
			SolrQuery query, 
			Collection<CustomSearchFilterAttribute> attributes) {
		
		// An empty collection leaves the query exactly as the standard setter returned it.
		for (CustomSearchFilterAttribute attribute : attributes) {
			String fieldName = attribute.getFieldName();
			SolrFacetedQueryUtils.addFacetQuery(query, fieldName);
			SolrFacetedQueryUtils.setFacetMethod(query, fieldName);

			// Each attribute gets exactly one of the two branches, never both.
			if (attribute.isNumeric()) {
				SolrFacetedQueryUtils.addStatsField(query, fieldName);
			} else {
				SolrFacetedQueryUtils.addFacetFieldWithExcludeTag(query, fieldName);
			}
		}
		
		return query;
	}
}
