/*
 * Names the Solr field of each popularity value; get() returns that string, which
 * FieldStatsInfoServiceImpl passes to its stats query.
 */
package com.epages.search.popularity;

/**
 * Solr field names of the popularity values.
 */
public enum PopularitySolrFieldNames {
    AVERAGE_NUMBER_OF_SALES("AverageNumberOfSales"),
    HAS_STOCK("HasStock"),
    IS_PROMOTIONAL_PRODUCT("IsPromotionalProduct"),
    BAYESIAN_RATING("BayesianRating"),
    AVERAGE_CLICK_COUNT("AverageClickCount");

    private final String name;

    PopularitySolrFieldNames(String name) {
        this.name = name;
    }

    public String get() {
        return name;
    }
}
