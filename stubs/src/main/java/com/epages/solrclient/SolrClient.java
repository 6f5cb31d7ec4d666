// Stand-in for the maker's Solr client library: queries a core through the host's SolrJ client.
package com.epages.solrclient;

import java.io.IOException;

import javax.inject.Inject;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.response.QueryResponse;

public class SolrClient {
    private final org.apache.solr.client.solrj.SolrClient solr;

    @Inject
    public SolrClient(org.apache.solr.client.solrj.SolrClient solr) {
        this.solr = solr;
    }

    /**
     * A SolrException passes unchanged; checked exceptions are wrapped.
     */
    public QueryResponse query(String core, SolrQuery query) {
        try {
            return solr.query(core, query);
        } catch (SolrServerException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
