package com.epages.search.internal;

import com.epages.search.internal.queryfield.QueryField;

import java.util.Collection;

/**
 * Per-language query field lists for search and suggest, plus the fallback-query switch and facet
 * limits.
 */
public interface SearchConfig {

  Collection<QueryField> getSearchQueryFields(String lang);

  Collection<QueryField> getSuggestQueryFields(String lang);

  /**
   * @param lang the language to search for
   * @param minBoost all fields with boosts (^2 or such) below the given value will be filtered out
   */
  Collection<QueryField> getSuggestQueryFields(String lang, float minBoost);

  boolean useFallbackQuery();

  int getFacetDisplayThreshold();

  int getFacetValueLimit();

  int getNumericFiltersToleranceInPercentage();

}
