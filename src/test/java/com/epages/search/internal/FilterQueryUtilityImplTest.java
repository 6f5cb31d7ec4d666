/*
 * Checks the filter queries FilterQueryUtilityImpl adds: each one tagged with its field name,
 * single values quoted and escaped, several values joined with OR, the rating used as a lower
 * bound, and range bounds parsed in the request locale, moved to the currency and tax area price
 * field, and rounded for integer fields.
 */
package com.epages.search.internal;

import static org.junit.Assert.assertArrayEquals;

import com.epages.search.api.SearchRequest;
import com.epages.search.api.model.DoubleRange;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.solr.client.solrj.SolrQuery;
import org.junit.Test;

public class FilterQueryUtilityImplTest {

  /**
   * Built by hand with real rounding and parsing helpers, so no injector is needed.
   */
  private final FilterQueryUtilityImpl utility = new FilterQueryUtilityImpl(
      new DoubleRangeRounder(new DoubleStringConverter()));

  @Test
  public void valueFiltersAreTaggedQuotedAndRatingIsAMinimum() {
    SearchRequest request = new SearchRequest();
    Map<String, List<String>> filters = new LinkedHashMap<>();
    // The quote inside the value must come out backslash-escaped within the quoted term.
    filters.put("Manufacturer", Arrays.asList("A\"B"));
    filters.put("CategoryID", Arrays.asList("10", "11"));
    // Of the two rating values only the first, 4, becomes the minimum [4 TO *]; the 2 does not
    // appear.
    filters.put("Rating", Arrays.asList("4", "2"));
    request.setFilters(filters);

    SolrQuery query = utility.setFilters(new SolrQuery(), request);

    // assertArrayEquals compares order, so the LinkedHashMap insertion order must carry through to
    // the filter queries.
    assertArrayEquals(new String[] {
        "{!tag='Manufacturer'}Manufacturer:\"A\\\"B\"",
        "{!tag='CategoryID'}CategoryID:(\"10\" OR \"11\")",
        "{!tag='Rating'}Rating:[4 TO *]"}, query.getFilterQueries());
  }

  @Test
  public void rangesUseThePriceFieldTheLocaleAndOpenBounds() {
    SearchRequest request = new SearchRequest();
    request.setLocale(Locale.GERMAN);
    request.setCurrency("EUR");
    request.setTaxArea("gross");
    Map<String, DoubleRange> ranges = new LinkedHashMap<>();
    // The German locale reads the comma as the decimal separator, so "10,5" becomes 10.5; the
    // missing upper bound becomes *.
    ranges.put("ListPrice", range("10,5", null));
    // For the Integer-suffixed field the lower bound 7.9 is rounded down to 7, while the upper
    // bound 12 stays as it is.
    ranges.put("Pages_Integer", range("7.9", "12"));
    request.setRangeFilters(ranges);

    SolrQuery query = utility.setFilters(new SolrQuery(), request);

    assertArrayEquals(new String[] {
        "{!tag='ListPrice_EUR_gross'}ListPrice_EUR_gross:[10.5 TO *]",
        "{!tag='Pages_Integer'}Pages_Integer:[7 TO 12]"}, query.getFilterQueries());
  }

  private static DoubleRange range(String lower, String upper) {
    DoubleRange range = new DoubleRange();
    range.setLower(lower);
    range.setUpper(upper);
    return range;
  }
}
