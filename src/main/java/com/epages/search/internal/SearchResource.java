/*
 * Maps the search endpoint's path and query parameters onto a SearchRequest and hands it to the
 * Searcher with the spelling fallback. createRequest fills the values that search and suggest
 * share, and SuggestResource reuses it. search then adds paging, price, facet, sort and spelling
 * settings. It also parses the repeated filter and range parameters into maps that keep their
 * order.
 */
package com.epages.search.internal;

import com.epages.commons.guid.GUID;
import com.epages.index.entities.Index;
import com.epages.search.api.FacetMode;
import com.epages.search.api.FallbackSearchStrategy;
import com.epages.search.api.SearchRequest;
import com.epages.search.api.Searcher;
import com.epages.search.api.SortBy;
import com.epages.search.api.model.DoubleRange;
import com.epages.search.api.model.SearchResponse;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.apache.commons.lang.LocaleUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Searches the products of a shop. A filter is "field:value"; a range is "field:lower:upper",
 * where an empty bound is open. Nothing found with a misspelt query searches the corrected one.
 */
@Path("product/{dsName}/{shopGUID}/search")
@Produces(MediaType.APPLICATION_JSON)
public class SearchResource {

  private final Searcher searcher;

  @Inject
  public SearchResource(Searcher searcher) {
    this.searcher = searcher;
  }

  @GET
  public SearchResponse search(@PathParam("dsName") String dsName,
      @PathParam("shopGUID") String shopGUID, @QueryParam("query") String query,
      @QueryParam("locale") @DefaultValue("en") String locale,
      @QueryParam("start") @DefaultValue("0") int start,
      @QueryParam("resultsPerPage") @DefaultValue("10") int resultsPerPage,
      @QueryParam("currency") @DefaultValue("EUR") String currency,
      @QueryParam("taxArea") @DefaultValue("gross") String taxArea,
      @QueryParam("facetMode") @DefaultValue("NO_FACETS") FacetMode facetMode,
      @QueryParam("sortBy") @DefaultValue("RELEVANCE") SortBy sortBy,
      @QueryParam("suggestSpelling") @DefaultValue("true") boolean suggestSpelling,
      @QueryParam("filter") List<String> filters, @QueryParam("range") List<String> ranges) {
    SearchRequest request = createRequest(dsName, shopGUID, query, locale, resultsPerPage);
    request.setStart(start);
    request.setCurrency(currency);
    request.setTaxArea(taxArea);
    request.setFacetMode(facetMode);
    request.setSortBy(sortBy);
    request.setSuggestSpelling(suggestSpelling);
    Map<String, List<String>> filterMap = new LinkedHashMap<String, List<String>>();
    // Repeated parameters for one field collect into one list, e.g. filter=color:red and
    // filter=color:blue give color -> [red, blue].
    for (String filter : filters) {
      // A limit of 2 splits at the first colon only, so a value may itself hold colons:
      // "size:10:20" gives field size and value "10:20". Each filter needs a colon, as index 1 is
      // read.
      String[] fieldAndValue = filter.split(":", 2);
      filterMap.computeIfAbsent(fieldAndValue[0], field -> new LinkedList<String>())
          .add(fieldAndValue[1]);
    }
    request.setFilters(filterMap);
    Map<String, DoubleRange> rangeMap = new LinkedHashMap<String, DoubleRange>();
    for (String range : ranges) {
      // A limit of 3 splits at the first two colons: "price:10:" gives field price, lower "10" and
      // upper "", and trimToNull turns the empty upper into null, an open bound. Each range needs
      // both colons, as indexes 1 and 2 are read.
      String[] fieldAndBounds = range.split(":", 3);
      DoubleRange bounds = new DoubleRange();
      bounds.setLower(StringUtils.trimToNull(fieldAndBounds[1]));
      bounds.setUpper(StringUtils.trimToNull(fieldAndBounds[2]));
      // This is put rather than a list, so a later range for the same field replaces an earlier
      // one.
      rangeMap.put(fieldAndBounds[0], bounds);
    }
    request.setRangeFilters(rangeMap);
    // The SPELLING strategy may set the request's query to the correction before searching again.
    return searcher.search(request, FallbackSearchStrategy.SPELLING);
  }

  /**
   * The request values that search and suggest share.
   */
  static SearchRequest createRequest(String dsName, String shopGUID, String query, String locale,
      int resultsPerPage) {
    SearchRequest request = new SearchRequest();
    request.setIndex(new Index(dsName, new GUID(shopGUID)));
    request.setQuery(query);
    // LocaleUtils parses forms such as "en" or "de_DE"; the default "en" makes getLanguage answer
    // "en".
    request.setLocale(LocaleUtils.toLocale(locale));
    request.setResultsPerPage(resultsPerPage);
    return request;
  }
}
