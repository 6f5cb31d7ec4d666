package com.epages.search.api;

import com.epages.index.entities.SolrFieldNames;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.SolrQuery.ORDER;

/**
 * The order of the found products: Solr's relevance, or the price of the request's currency and
 * tax area.
 */
public enum SortBy {
    RELEVANCE(null), PRICE_ASC(ORDER.asc), PRICE_DESC(ORDER.desc);

    private final ORDER order;

    SortBy(ORDER order) {
        this.order = order;
    }

    public SolrQuery setQuerySortField(SolrQuery query, SearchRequest request) {
        return order == null ? query
                : query.setSort(SolrFieldNames.getPriceFieldName(request.getCurrency(), request.getTaxArea()), order);
    }
}
