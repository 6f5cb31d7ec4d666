package com.epages.search.solr;

import com.epages.search.api.SearchRequest;

import org.apache.solr.client.solrj.SolrQuery;

/**
 * Adds the request's filters and range filters to a query.
 */
public interface FilterQueryUtility {

    SolrQuery setFilters(SolrQuery query, SearchRequest request);
}
