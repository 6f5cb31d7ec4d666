package com.epages.search.solr;

import com.epages.commons.guid.GUID;

import org.apache.solr.client.solrj.SolrQuery;

/**
 * Adds a shop's popularity boost function to a search query.
 */
public interface BoostQuerySetter {

    SolrQuery setBoostFunctionQuery(SolrQuery query, GUID shopGUID);

}
