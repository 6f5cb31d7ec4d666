package com.epages.search.solr;

import com.epages.search.api.SearchRequest;

import org.apache.solr.client.solrj.SolrQuery;

/**
 * Builds the Solr query of a suggest request.
 */
public interface SuggestQueryBuilder {

    SolrQuery build(SearchRequest request);
}
