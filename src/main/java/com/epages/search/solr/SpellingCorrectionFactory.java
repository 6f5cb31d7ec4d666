package com.epages.search.solr;

import com.epages.search.UserInputToSolrQueryConverter;
import com.epages.search.api.SearchRequest;

import javax.inject.Inject;

import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.client.solrj.response.SpellCheckResponse;

/**
 * Reads the spelling-corrected query of a response as the user would type it.
 */
final class SpellingCorrectionFactory {

    private final UserInputToSolrQueryConverter queryConverter;

    @Inject
    public SpellingCorrectionFactory(UserInputToSolrQueryConverter queryConverter) {
        this.queryConverter = queryConverter;
    }

    /**
     * The spellcheck collation as user input, or null when the response has none.
     */
    public String get(QueryResponse response, SearchRequest request) {
        SpellCheckResponse spellCheck = response.getSpellCheckResponse();
        String collation = spellCheck == null ? null : spellCheck.getCollatedResult();
        return collation == null ? null : queryConverter.convertToUserInput(collation);
    }
}
