/*
 * Defines how a search request, its custom filter attributes and a category map become a Solr
 * query.
 */
package com.epages.search.solr;

import com.epages.metadata.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.metadata.product.category.CategoryInfoMap;
import com.epages.search.api.SearchRequest;

import java.util.Collection;

import org.apache.solr.client.solrj.SolrQuery;

public interface SearchQueryBuilder {

    SolrQuery build(SearchRequest request, Collection<CustomSearchFilterAttribute> attributes,
            CategoryInfoMap categoryMap);

}
