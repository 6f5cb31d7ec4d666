/*
 * A mutable page of results that a searcher fills and FallbackSearchStrategy.SPELLING adjusts.
 * That strategy reads size and fallbackQuery to decide whether to search again. On the second
 * response it sets query back to the user's text and fallbackQuery to the correction. The facets
 * list cannot be replaced, only added to.
 */
package com.epages.search.api.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A page of found products with their facets; the fallback query is the spelling-corrected one.
 */
public class SearchResponse {
    /**
     * A size of 0 together with a non-null fallbackQuery makes the spelling fallback search again.
     */
    private int size;
    private int start;
    private int resultsPerPage;
    private List<ProductResult> products;
    private String query;
    private String fallbackQuery;
    /**
     * Final and created here, so getFacets never answers null even before any facet is added.
     */
    private final List<Facet> facets = new ArrayList<>();

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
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

    public List<ProductResult> getProducts() {
        return products;
    }

    public void setProducts(List<ProductResult> products) {
        this.products = products;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getFallbackQuery() {
        return fallbackQuery;
    }

    public void setFallbackQuery(String fallbackQuery) {
        this.fallbackQuery = fallbackQuery;
    }

    public List<Facet> getFacets() {
        return facets;
    }

    /**
     * A null facet, one without values, is left out.
     */
    public void addFacet(Facet facet) {
        if (facet != null) {
            facets.add(facet);
        }
    }

    public void addFacets(Collection<Facet> newFacets) {
        // Each element goes through addFacet, so nulls inside the collection are dropped; the
        // collection itself must not be null.
        newFacets.forEach(this::addFacet);
    }
}
