/*
 * Runs searches through SearchResource, with data source Store, English, page 0 of 10, EUR and
 * gross held fixed. Suggests run through SuggestResource, and all tests share one plugin host per
 * class. Helpers flatten each response into strings, products as "id name" and facets as a field
 * name plus its values, so an assertion compares whole lists or a single line. Some tests build a
 * SearchRequest directly to reach the Searcher or the facet setter factory. Shop 2's product 201
 * shows up only in shop 2's search.
 */
package com.epages.search.solr;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.epages.commons.guid.GUID;
import com.epages.index.Indexer;
import com.epages.index.entities.Index;
import com.epages.metadata.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.metadata.product.category.CategoryService;
import com.epages.plugin.PluginHost;
import com.epages.search.MultiGroupSuggestResult;
import com.epages.search.api.FacetMode;
import com.epages.search.api.SearchRequest;
import com.epages.search.api.Searcher;
import com.epages.search.api.SortBy;
import com.epages.search.api.model.DoubleRange;
import com.epages.search.api.model.FacetValue;
import com.epages.search.api.model.ProductResult;
import com.epages.search.api.model.SearchResponse;
import com.epages.search.internal.SearchResource;
import com.epages.search.internal.SuggestResource;
import com.epages.search.solr.facets.setter.QuerySetterFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.solr.client.solrj.SolrQuery;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Search and suggest through the host's injector, on the sample shop with shop 2 indexed beside it.
 */
public class SearchAndSuggestTest {

    private static final String SHOP1 = "00000000-0000-4000-8000-000000000001";
    private static PluginHost host;

    @BeforeClass
    public static void start() throws Exception {
        host = new PluginHost(new PropertiesConfiguration("stubs/host.properties"));
        host.getInjector().getInstance(Indexer.class).index("Store", 2);
    }

    @AfterClass
    public static void stop() {
        host.close();
    }

    @Test
    public void searchAnswersProductsAndAllFacets() {
        SearchResponse response = search(SHOP1, "running", FacetMode.ALL_FACETS, SortBy.RELEVANCE, true,
                emptyList(), emptyList());

        // A set, because relevance order is not checked.
        assertEquals(Set.of("101 Speed Running Shoes", "104 Trail Running Shoes", "106 Rain Jacket"),
                new HashSet<>(products(response.getProducts())));
        // Plain facet values read name=value:matches and range facets read name:lower-upper.
        // Color_s and Weight_d are custom facets, which only the all-facets mode adds.
        assertEquals("CategoryID[Shoes=11:2, Clothing=13:1, Sale=15:1]"
                + " Manufacturer[Acme=Acme:1, Bolt=Bolt:1, Cloudy=Cloudy:1]"
                + " Color_s[blue=blue:2, black=black:1, red=red:1] Weight_d[Weight:0-1]"
                + " ListPrice[ListPrice:59-119] Rating[3=3:3, 4=4:2, 5=5:1]", facets(response));
    }

    @Test
    public void filteredSearchSortsByPriceAndShowsChildCategoriesAndSelectedRange() {
        // No query text, a filter on category 11, and a list price range given as
        // field:lower:upper.
        SearchResponse response = search(SHOP1, null, FacetMode.STANDARD_FACETS, SortBy.PRICE_DESC, true,
                asList("CategoryID:11"), asList("ListPrice:50:150"));

        // A list, since the price sort fixes the order.
        assertEquals(asList("105 Leather Boots", "104 Trail Running Shoes", "101 Speed Running Shoes"),
                products(response.getProducts()));
        // Clothing and Sale still count under a category 11 filter, because each facet field
        // excludes its own filter tag ({!ex=CategoryID}). The child category 12 is appended for
        // the filtered one. ListPrice shows the matches' range 89-149, then the selected 50-150.
        assertEquals("CategoryID[Shoes=11:3, Clothing=13:1, Sale=15:1, Running Shoes=12:2]"
                + " Manufacturer[Acme=Acme:2, Bolt=Bolt:1] ListPrice[ListPrice:89-149/50-150]"
                + " IsNew[true=true:1] Rating[4=4:2, 5=5:1]", facets(response));
    }

    @Test
    public void customFacetNeedsTheDisplayThreshold() {
        // Weight_d: 2 of 3 matches (below 75 %), Color_s: all of them
        SearchResponse response = search(SHOP1, null, FacetMode.ALL_FACETS, SortBy.RELEVANCE, true,
                emptyList(), asList("ListPrice:9:90"));

        assertEquals(asList("CategoryID", "Manufacturer", "Color_s", "ListPrice", "Rating"),
                response.getFacets().stream().map(facet -> facet.getFieldName()).collect(Collectors.toList()));
    }

    @Test
    public void emptyQueryFindsOnlyTheVisibleProductsOfTheShop() {
        // An empty query matches the visible products of the given shop, and the two sets share no
        // id.
        assertEquals(Set.of(101, 104, 105, 106, 107), ids(search(SHOP1, "", FacetMode.NO_FACETS,
                SortBy.RELEVANCE, true, emptyList(), emptyList())));
        assertEquals(Set.of(201), ids(search("00000000-0000-4000-8000-000000000002", "", FacetMode.NO_FACETS,
                SortBy.RELEVANCE, true, emptyList(), emptyList())));
    }

    @Test
    public void misspeltQueryFallsBackToTheCorrectedOneOnlyWhenAsked() {
        // With spelling suggestions on, the response keeps the typed query and names the corrected
        // one as fallback. It holds the fallback's results, the same three products that "running"
        // finds in the first test.
        SearchResponse response = search(SHOP1, "runnig", FacetMode.NO_FACETS, SortBy.RELEVANCE, true,
                emptyList(), emptyList());
        assertEquals("runnig", response.getQuery());
        assertEquals("running", response.getFallbackQuery());
        assertEquals(Set.of(101, 104, 106), ids(response));

        // With suggestions off, the misspelling finds nothing and no fallback is set.
        response = search(SHOP1, "runnig", FacetMode.NO_FACETS, SortBy.RELEVANCE, false, emptyList(), emptyList());
        assertEquals(0, response.getSize());
        assertNull(response.getFallbackQuery());
    }

    @Test
    public void filterOnUndefinedFieldSearchesAgainWithoutFilters() {
        SearchRequest request = request(FacetMode.NO_FACETS);
        request.setFilters(Map.of("Unknown", asList("x")));
        DoubleRange weight = new DoubleRange();
        // A lower bound of 0.5 and no upper one.
        weight.setLower("0.5");
        request.setRangeFilters(Map.of("Weight_d", weight));

        SearchResponse response = host.getInjector().getInstance(Searcher.class).search(request);

        // 5 is every visible product of shop 1, as in the empty-query test, so neither filter was
        // applied.
        assertEquals(5, response.getSize());
        // The searcher empties the filters on the request object itself, so a caller that reuses
        // the request sees them gone.
        assertTrue(request.getFilters().isEmpty());
        assertTrue(request.getRangeFilters().isEmpty());
    }

    @Test
    public void facetSettersAddTheParametersOfTheirMode() {
        QuerySetterFactory factory = host.getInjector().getInstance(QuerySetterFactory.class);
        // The third argument is true only for Weight_d, which then gets an inverted _INV field as
        // the list price does, while Color_s gets only its plain field.
        List<CustomSearchFilterAttribute> attributes = asList(
                new CustomSearchFilterAttribute("Color", "Color_s", false),
                new CustomSearchFilterAttribute("Weight", "Weight_d", true));
        SearchRequest request = request(FacetMode.NO_FACETS);
        // A filter on category 12 makes the category facet open each level of its path, with one
        // CategoryPath field per depth.
        request.setFilters(Map.of("CategoryID", asList("12")));
        // Filled by ordinal: the asserts read index 0 as the mode that adds no parameters, 1 as
        // the standard mode and 2 as the full one.
        SolrQuery[] queries = new SolrQuery[3];
        for (FacetMode mode : FacetMode.values()) {
            request.setFacetMode(mode);
            queries[mode.ordinal()] = factory.get(request).setFacetQueryValues(new SolrQuery(), request, attributes,
                    host.getInjector().getInstance(CategoryService.class).get(new GUID(SHOP1)));
        }

        assertTrue(queries[0].getParameterNames().isEmpty());
        // Prefixes are depth followed by the ancestors: 1/ for the top level, 2/11/ for the
        // children of 11, 3/11/12/ for those of 12. ListPrice becomes ListPrice_EUR_gross from the
        // request's currency and tax area. Every field carries {!ex=...}, so its counts ignore the
        // filter with that tag.
        List<String> fields = new ArrayList<>(asList("{!ex=CategoryID key=CategoryPath facet.prefix=1/}CategoryPath",
                "{!ex=CategoryID key=CategoryPath_11 facet.prefix=2/11/}CategoryPath",
                "{!ex=CategoryID key=CategoryPath_12 facet.prefix=3/11/12/}CategoryPath",
                "{!ex=Manufacturer}Manufacturer", "{!ex=ListPrice_EUR_gross}ListPrice_EUR_gross",
                "{!ex=ListPrice_EUR_gross}ListPrice_EUR_gross_INV", "{!ex=IsNew}IsNew", "{!ex=Rating}Rating"));
        assertEquals(fields, asList(queries[1].getFacetFields()));
        assertNull(queries[1].getFacetQuery());
        // All-facets mode appends the custom fields after the standard ones, and Weight_d brings
        // its _INV twin.
        fields.addAll(asList("{!ex=Color_s}Color_s", "{!ex=Weight_d}Weight_d", "{!ex=Weight_d}Weight_d_INV"));
        assertEquals(fields, asList(queries[2].getFacetFields()));
        // Each custom facet also gets a query that counts the matches having any value in its
        // field.
        assertEquals(asList("{!ex=Color_s key=Color_s}Color_s:[* TO *]",
                "{!ex=Weight_d key=Weight_d}Weight_d:[* TO *]"), asList(queries[2].getFacetQuery()));
        assertEquals("1", queries[2].get("f.Weight_d_INV.facet.limit"));
    }

    @Test
    public void suggestAnswersProductsManufacturersAndCategoriesInTheLanguage() {
        // Language "de" yields the German names expected below.
        MultiGroupSuggestResult result = host.getInjector().getInstance(SuggestResource.class)
                .suggest("Store", SHOP1, "lauf", "de", 10);

        assertEquals(Set.of("101 Speed Laufschuhe", "104 Trail-Laufschuhe"),
                new HashSet<>(products(result.getProducts())));
        assertEquals("[Acme=Acme:1, Bolt=Bolt:1]", values(result.getManufacturers()).toString());
        assertEquals("[Schuhe=11:2, Laufschuhe=12:2, Angebote=15:1]", values(result.getCategories()).toString());
    }

    private static SearchResponse search(String shop, String query, FacetMode facetMode, SortBy sortBy,
            boolean suggestSpelling, List<String> filters, List<String> ranges) {
        // Filters come as "field:value" strings and ranges as "field:lower:upper", as the tests
        // above pass them.
        return host.getInjector().getInstance(SearchResource.class).search("Store", shop, query, "en", 0, 10, "EUR",
                "gross", facetMode, sortBy, suggestSpelling, filters, ranges);
    }

    private static SearchRequest request(FacetMode facetMode) {
        // Mirrors the fixed arguments of search() for tests that call the Searcher or the facet
        // setters directly. EUR and gross decide the ListPrice_EUR_gross field name.
        SearchRequest request = new SearchRequest();
        request.setIndex(new Index("Store", new GUID(SHOP1)));
        request.setLocale(Locale.ENGLISH);
        request.setResultsPerPage(10);
        request.setCurrency("EUR");
        request.setTaxArea("gross");
        request.setFacetMode(facetMode);
        return request;
    }

    private static Set<Integer> ids(SearchResponse response) {
        return response.getProducts().stream().map(ProductResult::getObjectId).collect(Collectors.toSet());
    }

    private static List<String> products(List<ProductResult> products) {
        return products.stream().map(p -> p.getObjectId() + " " + p.getName()).collect(Collectors.toList());
    }

    private static String facets(SearchResponse response) {
        // Each facet prints as its field name followed by the value list's toString, for example
        // Rating[4=4:2, 5=5:1].
        return response.getFacets().stream().map(facet -> facet.getFieldName() + values(facet.getValues()))
                .collect(Collectors.joining(" "));
    }

    private static List<String> values(List<FacetValue> values) {
        // A value without a range prints as name=value:matches. With a range it prints as
        // name:lower-upper, plus /lower-upper when a range is selected, as in
        // ListPrice:89-149/50-150.
        return values.stream().map(v -> v.getRange() == null ? v.getName() + "=" + v.getValue() + ":" + v.getMatches()
                : v.getName() + ":" + range(v.getRange())
                        + (v.getSelectedRange() == null ? "" : "/" + range(v.getSelectedRange())))
                .collect(Collectors.toList());
    }

    private static String range(DoubleRange range) {
        // A missing bound prints as null through string concatenation.
        return range.getLower() + "-" + range.getUpper();
    }
}
