/*
 * A mutable bag of request values that SearchResource fills and that searchers and query builders
 * read; FallbackSearchStrategy.SPELLING even rewrites its query in place before searching again.
 * The defaults are no facets, relevance order and empty filter maps. A request that never had
 * filters set can therefore still answer both filter lookups without null checks.
 */
package com.epages.search.api;

import com.epages.index.entities.Index;
import com.epages.search.api.model.DoubleRange;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * What a search or suggest asks for. Filters are field values; range filters are bounds written
 * in the request's locale or with a dot.
 */
public class SearchRequest {
    private String query;
    /**
     * Must be set before getLanguage is called, since that method dereferences it.
     */
    private Locale locale;
    private Index index;
    private int start;
    private int resultsPerPage;
    private String currency;
    private String taxArea;
    private FacetMode facetMode = FacetMode.NO_FACETS;
    private SortBy sortBy = SortBy.RELEVANCE;
    private boolean suggestSpelling;
    /**
     * Each field maps to its values in the order given; getSingleSelectFilter reads just the first
     * of them.
     */
    private Map<String, List<String>> filters = Collections.emptyMap();
    private Map<String, DoubleRange> rangeFilters = Collections.emptyMap();

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * Precondition: locale is set. For a locale parsed from "de_DE" this answers "de", the
     * language whose query fields the suggest builder asks for.
     */
    public String getLanguage() {
        return locale.getLanguage();
    }

    public Index getIndex() {
        return index;
    }

    public void setIndex(Index index) {
        this.index = index;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getResultsPerPage() {
        return resultsPerPage;
    }

    public void setResultsPerPage(int resultsPerPage) {
        this.resultsPerPage = resultsPerPage;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTaxArea() {
        return taxArea;
    }

    public void setTaxArea(String taxArea) {
        this.taxArea = taxArea;
    }

    public FacetMode getFacetMode() {
        return facetMode;
    }

    public void setFacetMode(FacetMode facetMode) {
        this.facetMode = facetMode;
    }

    public SortBy getSortBy() {
        return sortBy;
    }

    public void setSortBy(SortBy sortBy) {
        this.sortBy = sortBy;
    }

    public boolean isSuggestSpelling() {
        return suggestSpelling;
    }

    public void setSuggestSpelling(boolean suggestSpelling) {
        this.suggestSpelling = suggestSpelling;
    }

    public Map<String, List<String>> getFilters() {
        return filters;
    }

    public void setFilters(Map<String, List<String>> filters) {
        // Must not be null, since getSingleSelectFilter dereferences the map; the map is kept by
        // reference.
        this.filters = filters;
    }

    public Map<String, DoubleRange> getRangeFilters() {
        return rangeFilters;
    }

    public void setRangeFilters(Map<String, DoubleRange> rangeFilters) {
        // Must not be null, since getNumericFilter dereferences the map.
        this.rangeFilters = rangeFilters;
    }

    /**
     * The first value the field is filtered on, or null.
     */
    public String getSingleSelectFilter(String fieldName) {
        List<String> values = filters.get(fieldName);
        // A missing field and an empty value list both answer null; e.g. with {brand=[a, b]} the
        // call for brand answers "a".
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /**
     * The range the field is filtered on, or DoubleRange.EMPTY.
     */
    public DoubleRange getNumericFilter(String fieldName) {
        // Callers can test isEmpty on the result rather than checking for null, because EMPTY has
        // both bounds null.
        return rangeFilters.getOrDefault(fieldName, DoubleRange.EMPTY);
    }
}
