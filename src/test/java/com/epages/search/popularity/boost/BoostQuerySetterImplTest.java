/*
 * Builds the boost setter from two lambdas, one for per-shop field statistics and one for per-shop
 * weights. It checks the boost parameter the setter writes, or that none is written when the shop
 * has no weighting.
 */
package com.epages.search.popularity.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.epages.commons.guid.GUID;

import java.util.HashMap;
import java.util.Map;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.response.FieldStatsInfo;
import org.apache.solr.common.util.NamedList;
import org.junit.Test;

public class BoostQuerySetterImplTest {

    private static final GUID SHOP = new GUID("shop");

    @Test
    public void buildsTheBoostFunctionFromWeightsAndStatistics() {
        Map<String, FieldStatsInfo> stats = new HashMap<>();
        stats.put("AverageNumberOfSales", stats("AverageNumberOfSales", 0.0, 2.0));
        stats.put("AverageClickCount", stats("AverageClickCount", 0.0, 0.0));
        stats.put("BayesianRating", stats("BayesianRating", 2.0, 4.0));
        // The first weight, 10, scales sales to 1.0; the third, 5, scales the rating to 0.5; the
        // fifth, 3, gives the stock term 0.3.
        BoostQuerySetterImpl setter = new BoostQuerySetterImpl(shop -> stats,
                shop -> new Weighting(10, 7, 5, 0, 3, 0));

        // linear(BayesianRating,0.5,-1.0) maps the rating range 2 to 4 onto 0 to 1, since 0.5 = 1
        // / (4 - 2) and -1.0 = -2 * 0.5. The 0.5 in recip is 1 / 2.0, the sales maximum.
        SolrQuery query = setter.setBoostFunctionQuery(new SolrQuery(), SHOP);

        // no click term: its maximum is 0; no term for the weights 0
        assertEquals("sum(product(sum(recip(AverageNumberOfSales,0.5,-0.75,0.5),1.5),1.0),"
                + "product(linear(BayesianRating,0.5,-1.0),0.5),if(HasStock,0.3,0),1)", query.get("boost"));
    }

    @Test
    public void aShopWithoutWeightingGetsNoBoost() {
        BoostQuerySetterImpl setter = new BoostQuerySetterImpl(shop -> new HashMap<>(), shop -> null);

        assertNull(setter.setBoostFunctionQuery(new SolrQuery(), SHOP).get("boost"));
    }

    /**
     * A FieldStatsInfo read from a NamedList that holds only min and max.
     */
    private static FieldStatsInfo stats(String field, double min, double max) {
        NamedList<Object> values = new NamedList<>();
        values.add("min", min);
        values.add("max", max);
        return new FieldStatsInfo(values, field);
    }
}
