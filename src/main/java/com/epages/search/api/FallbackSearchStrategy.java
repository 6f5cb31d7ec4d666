package com.epages.search.api;

import com.epages.search.api.model.SearchResponse;

/**
 * Decides from the first response of a search whether to search again.
 */
public interface FallbackSearchStrategy {

    /**
     * When nothing was found and the response offers a spelling-corrected query, answers the
     * results of that query, naming it as the fallback query beside the original one.
     */
    FallbackSearchStrategy SPELLING = (searcher, request, firstResponse) -> {
        String corrected = firstResponse.getFallbackQuery();
        if (firstResponse.getSize() > 0 || corrected == null) {
            return firstResponse;
        }
        String query = request.getQuery();
        request.setQuery(corrected);
        SearchResponse response = searcher.search(request);
        response.setQuery(query);
        response.setFallbackQuery(corrected);
        return response;
    };

    SearchResponse execute(Searcher searcher, SearchRequest request, SearchResponse firstResponse);
}
