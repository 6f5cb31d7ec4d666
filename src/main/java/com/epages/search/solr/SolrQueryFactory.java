package com.epages.search.solr;

import com.epages.index.entities.Index;

import org.apache.solr.client.solrj.SolrQuery;

/**
 * Creates the base query of a search in a shop's index.
 */
public interface SolrQueryFactory {

    SolrQuery createSolrQuery(Index index);
}
