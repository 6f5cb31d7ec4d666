/*
 * Fetches one shop's Solr statistics of the sales, click and rating popularity fields and returns
 * them keyed by field name.
 */
package com.epages.search.popularity.boost;

import static com.epages.search.popularity.PopularitySolrFieldNames.AVERAGE_CLICK_COUNT;
import static com.epages.search.popularity.PopularitySolrFieldNames.AVERAGE_NUMBER_OF_SALES;
import static com.epages.search.popularity.PopularitySolrFieldNames.BAYESIAN_RATING;

import com.epages.commons.guid.GUID;
import com.epages.index.entities.SolrFieldNames;
import com.epages.solrclient.SolrClient;
import com.epages.solrclient.core.CoreLookup;

import java.util.Map;

import javax.inject.Inject;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.response.FieldStatsInfo;

/**
 * Asks Solr in one stats query, without rows, for the shop's popularity field statistics.
 */
final class FieldStatsInfoServiceImpl implements FieldStatsInfoService {
    private final SolrClient solrClient;
    private final CoreLookup coreLookup;

    @Inject
    public FieldStatsInfoServiceImpl(SolrClient solrClient, CoreLookup coreLookup) {
        this.solrClient = solrClient;
        this.coreLookup = coreLookup;
    }

    @Override
    public Map<String, FieldStatsInfo> getFieldInfo(GUID shopGUID) {
        // Matching all documents with rows 0 returns no documents, only the stats section; the
        // quoted shop GUID filter limits the statistics to that shop's products.
        SolrQuery query = new SolrQuery("*:*").setRows(0)
                .addFilterQuery(SolrFieldNames.SHOP_GUID.get() + ":\"" + shopGUID + '"');
        // Only three of the five popularity fields get statistics; HasStock and
        // IsPromotionalProduct are not asked for.
        query.addGetFieldStatistics(AVERAGE_NUMBER_OF_SALES.get(), AVERAGE_CLICK_COUNT.get(),
                BAYESIAN_RATING.get());
        // coreLookup picks the core to query; the map is passed on as the response holds it.
        return solrClient.query(coreLookup.get(), query).getFieldStatsInfo();
    }
}
