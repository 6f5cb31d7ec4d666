package com.epages.search.solr.facets.setter;

import com.epages.metadata.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.metadata.product.category.CategoryInfoMap;
import com.epages.search.api.SearchRequest;

import java.util.Collection;

import org.apache.solr.client.solrj.SolrQuery;

/**
 * Strategy for putting faceting parameters on a query; the returned query is the one to send.
 */
public interface FacetQuerySetter {

	/**
	 * Adds all necessary parameters for faceting.
	 * @param request
	 * @param query
	 * @param categoryPathMapper
	 * @return the prepared query
	 */
	public SolrQuery setFacetQueryValues(SolrQuery query, SearchRequest request, 
			Collection<CustomSearchFilterAttribute> attributes, 
			CategoryInfoMap categoryPathMapper);
}
