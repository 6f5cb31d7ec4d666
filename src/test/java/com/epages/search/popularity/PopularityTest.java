/*
 * Starts one plugin host for the class from host.properties and keeps its configuration object, so
 * a test can change settings that the running host then reads. The first test sets stock in the
 * Store database and counts clicks through the click service. It then reindexes shop 1 and reads
 * the popularity fields straight from the Solr products core. The second test sets a sales
 * weighting for the shop and compares the boost parameter and the result order before and after.
 * That weighting stays set on the shared configuration after the test ends.
 */
package com.epages.search.popularity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.epages.commons.guid.GUID;
import com.epages.datasource.DataSourceLookup;
import com.epages.index.Indexer;
import com.epages.index.entities.Index;
import com.epages.plugin.PluginHost;
import com.epages.search.api.SearchRequest;
import com.epages.search.api.Searcher;
import com.epages.search.api.model.ProductResult;
import com.epages.search.popularity.clickcount.ClickCountService;
import com.epages.search.solr.SearchQueryBuilder;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.solr.client.solrj.SolrClient;
import org.apache.solr.client.solrj.SolrQuery;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Popularity indexing of the sample shop and the popularity boost in search, through the host's injector.
 */
public class PopularityTest {

    private static final GUID SHOP = new GUID("00000000-0000-4000-8000-000000000001");
    private static PropertiesConfiguration config;
    private static PluginHost host;

    @BeforeClass
    public static void start() throws Exception {
        config = new PropertiesConfiguration("stubs/host.properties");
        host = new PluginHost(config);
    }

    @AfterClass
    public static void stop() {
        host.close();
    }

    @Test
    public void indexedDocumentsCarryThePopularityOfProductAndVariations() throws Exception {
        // 101 out of stock, its variation 103 not; clicks: 101 (30 days old) 3, 105 (3 days old) 6
        new JdbcTemplate(host.getInjector().getInstance(DataSourceLookup.class).get("Store"))
                .update("UPDATE product SET stocklevel = 0 WHERE productid = 101");
        ClickCountService clicks = host.getInjector().getInstance(ClickCountService.class);
        // i from 0 to 2 completes the GUID with 1 and i from 3 to 8 with 5, which gives the 3 and
        // 6 clicks.
        for (int i = 0; i < 9; i++) {
            clicks.increment(SHOP, new GUID("00000000-0000-4000-8000-00000000010" + (i < 3 ? 1 : 5)));
        }
        // Reindexes shop 1 so its documents pick up the stock change and the new clicks.
        host.getInjector().getInstance(Indexer.class).index("Store", 1);

        SolrQuery query = new SolrQuery("ShopGUID:\"" + SHOP + "\"").setSort("ProductID", SolrQuery.ORDER.asc);
        // Locale.ROOT keeps the decimal point a dot whatever the default locale, and %.3f rounds
        // to three places. Clicks average like sales: 3 / 30 = 0.100 for 101 and 6 / 3 = 2.000 for
        // 105.
        List<String> docs = host.getInjector().getInstance(SolrClient.class).query("products", query).getResults()
                .stream().map(d -> String.format(Locale.ROOT, "%s %.3f %s %s %.3f %.3f", d.get("ProductID"),
                        d.get("AverageNumberOfSales"), d.get("HasStock"), d.get("IsPromotionalProduct"),
                        d.get("BayesianRating"), d.get("AverageClickCount")))
                .collect(Collectors.toList());

        // sales: (40 + 25 + 10) / 30, 6 / 30, 6 / 3, ...; rating: (2 * 4.0 + votes * average) / (2 + votes)
        assertEquals(asList("101 2.500 true false 4.198 0.100", "104 0.200 false true 4.500 0.000",
                "105 2.000 true false 4.000 2.000", "106 0.400 true false 3.250 0.000",
                "107 1.000 true false 4.000 0.000", "108 0.000 false true 4.000 0.000"), docs);
    }

    @Test
    public void shopWeightingBoostsTheSearchBySales() {
        // Without a weighting property for the shop, the built query has no boost parameter.
        assertNull(boost());
        List<Integer> unboosted = searchOrder();

        // Weight 10 shows as the factor 1.0 in the boost below.
        config.setProperty("Search.weighting." + SHOP + ".averageNumberOfSales", "10");

        // the sales maximum of the shop is 2.5; terms of weight 0 add 0
        String boost = boost();
        // 0.4 is 1 / 2.5, so the sales term runs from 0 at no sales to 1 at the shop's maximum:
        // -0.75 / (0.4 * 2.5 + 0.5) + 1.5 = 1. The boost string is passed as the message so that a
        // failure shows it.
        assertTrue(boost, boost.startsWith("sum(product(sum(recip(AverageNumberOfSales,0.4,-0.75,0.5),1.5),1.0),"));
        List<Integer> boosted = searchOrder();
        // This is the order of the indexed sales values 2.5, 2.0, 1.0, 0.4 and 0.2.
        assertEquals(asList(101, 105, 107, 106, 104), boosted);
        // Makes sure the order comes from the boost and not from the unboosted ranking.
        assertNotEquals(unboosted, boosted);
    }

    /**
     * A request with no query text, for the first 10 results of the shop in English.
     */
    private static SearchRequest request() {
        SearchRequest request = new SearchRequest();
        request.setIndex(new Index("Store", SHOP));
        request.setLocale(Locale.ENGLISH);
        request.setResultsPerPage(10);
        return request;
    }

    private static String boost() {
        // Reads only the boost parameter out of the Solr parameters that the builder makes for
        // this request.
        return host.getInjector().getInstance(SearchQueryBuilder.class)
                .build(request(), Collections.emptySet(), null).get("boost");
    }

    private static List<Integer> searchOrder() {
        // Product ids in the order the searcher returns them.
        return host.getInjector().getInstance(Searcher.class).search(request()).getProducts().stream()
                .map(ProductResult::getObjectId).collect(Collectors.toList());
    }
}
