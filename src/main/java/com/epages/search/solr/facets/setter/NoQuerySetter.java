/*
 * Returns the given query unchanged, so a caller can supply it wherever a FacetQuerySetter is
 * required but no faceting is wanted. It holds no state, so the single instance serves every call.
 */
package com.epages.search.solr.facets.setter;

import com.epages.metadata.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.metadata.product.category.CategoryInfoMap;
import com.epages.search.api.SearchRequest;

import java.util.Collection;

import javax.inject.Singleton;

import org.apache.solr.client.solrj.SolrQuery;

@Singleton
final class NoQuerySetter implements FacetQuerySetter {

	/* 
	 * @see com.epages.search.solr.facets.setter.FacetQuerySetter#setFacetQueryValues(org.apache.solr.client.solrj.SolrQuery, com.epages.search.api.SearchRequest, java.util.Collection, com.epages.metadata.product.category.CategoryInfoMap)
	 */
	@Override
	public SolrQuery setFacetQueryValues(
			SolrQuery query, 
			SearchRequest request, 
			Collection<CustomSearchFilterAttribute> attributes,
			CategoryInfoMap categoryPathMapper) {
		
		// nothing to do
		return query;
	}
}
