package com.epages.search;

import com.epages.search.api.SearchRequest;

/**
 * Suggests products, manufacturers and categories for the start of what a user types.
 */
public interface MultiGroupSuggester {

    MultiGroupSuggestResult query(SearchRequest request);
}
