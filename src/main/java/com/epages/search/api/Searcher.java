package com.epages.search.api;

import com.epages.search.api.model.SearchResponse;

/**
 * Searches products; the fallback strategy may search again with what the first response offers.
 */
public interface Searcher {

    SearchResponse search(SearchRequest request);

    SearchResponse search(SearchRequest request, FallbackSearchStrategy fallback);
}
