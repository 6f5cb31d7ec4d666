package com.epages.search;

import com.epages.commons.builder.ResourceBuilder;
import com.epages.commons.cache.Cache;
import com.epages.search.queryfield.QueryField;
import com.epages.search.queryfield.QueryFieldFactory;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.configuration.Configuration;

/**
 * Scalar settings are read from the configuration on every call; query field lists come from
 * per-language caches injected under the Search and Suggest qualifiers.
 */
final class SearchConfigImpl implements SearchConfig {
    private final Cache<String, QueryFields> searchQueryFields;
    private final Cache<String, QueryFields> suggestQueryFields;

    private static final String SEARCH_SEARCH_QUERYFIELDS = "Search.searchQueryfields";
    private static final String SEARCH_SUGGEST_QUERYFIELDS = "Search.suggestQueryfields";
    private static final String SEARCH_USEFALLBACKQUERY = "Search.useFallbackQuery";
    private static final String SEARCH_FACETDISPLAYTHRESHOLD = "Search.facetDisplayThreshold";
    private static final String SEARCH_FACETVALUELIMIT = "Search.facetValueLimit";
    private static final String SEARCH_NUMERIC_FILTERS_TOLERANCE = "Search.numericFiltersTolerance";

    private final Configuration config;

    @Inject
    public SearchConfigImpl(Configuration config, @Search Cache<String, QueryFields> searchQFieldCache, @Suggest Cache<String, QueryFields> suggestQueryFields) {
        this.config = config;
        this.searchQueryFields = searchQFieldCache;
        this.suggestQueryFields = suggestQueryFields;
    }

    @Override
    public boolean useFallbackQuery() {
        return config.getBoolean(SEARCH_USEFALLBACKQUERY);
    }

    @Override
    public int getFacetDisplayThreshold() {
        return config.getInt(SEARCH_FACETDISPLAYTHRESHOLD);
    }

    @Override
    public int getFacetValueLimit() {
        return config.getInt(SEARCH_FACETVALUELIMIT);
    }

    @Override
    public int getNumericFiltersToleranceInPercentage() {
        return config.getInt(SEARCH_NUMERIC_FILTERS_TOLERANCE);
    }

    /*
     * (non-Javadoc)
     * @see com.epages.search.SearchConfig#getSearchQueryFields(java.lang.String)
     */
    @Override
    public Collection<QueryField> getSearchQueryFields(String lang) {
        return searchQueryFields.get(lang);
    }

    /*
     * (non-Javadoc)
     * @see com.epages.search.SearchConfig#getSuggestQueryFields(java.lang.String)
     */
    @Override
    public Collection<QueryField> getSuggestQueryFields(String lang) {
        return suggestQueryFields.get(lang);
    }

    /*
     * (non-Javadoc)
     * @see com.epages.search.SearchConfig#getSuggestQueryFields(java.lang.String, float)
     */
    @Override
    public Collection<QueryField> getSuggestQueryFields(String language, float minBoost) {
        // The boost bound is inclusive, and a new list is returned, so callers never modify the
        // cached collection.
        Collection<QueryField> fields = getSuggestQueryFields(language);
        Collection<QueryField> boostedFields = new ArrayList<>(fields.size());
        for (QueryField queryField : fields) {
            if (queryField.getBoost() >= minBoost) {
                boostedFields.add(queryField);
            }
        }
        return boostedFields;
    }

    static class SearchQueryFieldsBuilder implements ResourceBuilder<String, QueryFields> {
        private final Configuration config;

        @Inject
        public SearchQueryFieldsBuilder(Configuration config) {
            this.config = config;
        }

        /*
         * (non-Javadoc)
         * @see com.epages.commons.builder.ResourceBuilder#build(java.lang.Object)
         */
        @Override
        public QueryFields build(String lang) {
            final QueryFields fields = new QueryFields();
            final String q = config.getString(SearchConfigImpl.SEARCH_SEARCH_QUERYFIELDS);
            fields.addAll(tokenizeFields(q, lang, true));
            return fields;
        }
    }

    static class SuggestQueryFieldsBuilder implements ResourceBuilder<String, QueryFields> {
        private final Configuration config;

        @Inject
        public SuggestQueryFieldsBuilder(Configuration config) {
            this.config = config;
        }

        /*
         * (non-Javadoc)
         * @see com.epages.commons.builder.ResourceBuilder#build(java.lang.Object)
         */
        @Override
        public QueryFields build(String lang) {
            final QueryFields fields = new QueryFields();
            final String q = config.getString(SearchConfigImpl.SEARCH_SUGGEST_QUERYFIELDS);
            fields.addAll(tokenizeFields(q, lang, true));
            return fields;
        }
    }

    /**
     * Splits a whitespace-separated list of name^boost tokens and puts the language into each
     * name. For example, "title_[lang]^2 sku" with "de" gives fields "title_de" and "sku". A null
     * or empty list yields an empty, immutable result.
     */
    private static Collection<QueryField> tokenizeFields(String q, String lang, boolean supportsWildcard) {
        if (Strings.isNullOrEmpty(q)) {
            return Collections.emptyList();
        }

        final List<QueryField> list = new LinkedList<>();
        // A leading space makes split return an empty first token, which the check below skips.
        for (String qf : q.split("\\s+")) {
            if (!Strings.isNullOrEmpty(qf)) {
                String[] fieldNameAndBoost = qf.split("\\^");
                String fieldName = fieldNameAndBoost[0];
                // Only the name gets the language substituted. The factory still receives the raw
                // split parts, including the boost if one was given.
                fieldName = fieldName.replace("[lang]", lang);

                // Both builders pass true here, so every configured field supports wildcards.
                final QueryField queryField = QueryFieldFactory.createQueryField(fieldName, fieldNameAndBoost, supportsWildcard);

                list.add(queryField);
            }
        }

        return list;
    }
}
