package com.epages.search.internal;

import com.epages.index.entities.Index;
import com.epages.index.entities.SolrFieldNames;
import com.epages.search.solr.SolrQueryFactory;

import org.apache.solr.client.solrj.SolrQuery;

/**
 * Creates edismax queries that find only the visible products of the index's shop.
 */
final class VisibleLuceneQueryFactory implements SolrQueryFactory {

  @Override
  public SolrQuery createSolrQuery(Index index) {
    SolrQuery query = new SolrQuery();
    query.set("defType", "edismax");
    query.addFilterQuery(
        SolrFieldNames.SHOP_GUID.get() + ":\"" + index.getResourceGUID() + "\"",
        SolrFieldNames.IS_VISIBLE.get() + ":true");
    return query;
  }
}
