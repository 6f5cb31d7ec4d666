/*
 * Supplies search settings from the injected Commons Configuration, each with a built-in default
 * except the numeric filter tolerance. Query field lists come from two caches keyed by language.
 * The nested builders produce those lists: they read whitespace-separated "name^boost" entries,
 * replace the [lang] placeholder and turn each entry into a QueryField. Search lists combine a
 * wildcard-capable field set with a phonetic set, and suggest lists do the same for products,
 * categories and manufacturers. Scalar settings are read from configuration on every call rather
 * than kept.
 */
package com.epages.search.internal;

import com.epages.commons.builder.ResourceBuilder;
import com.epages.commons.cache.Cache;
import com.epages.configuration.api.IConfigurationProperty;
import com.epages.search.internal.queryfield.QueryField;
import com.epages.search.internal.queryfield.QueryFieldFactory;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.configuration.Configuration;

final class SearchConfigImpl implements SearchConfig {

  /**
   * Default search fields as name^boost entries; for language "de" the first entry becomes
   * de_SearchName with boost text 1.
   */
  private static final String SEARCH_SEARCH_QUERYFIELDS_DEFAULT = "[lang]_SearchName^1"
      + " [lang]_SubstringName^0.2" + " [lang]_CategoryNames^0.5"
      + " [lang]_PredefValues^0.5" + " SearchManufacturer^1"
      + " [lang]_CustomLocale^0.5" + " [lang]_Description^0.1"
      + " [lang]_Keywords^0.5" + " [lang]_Text^0.1" + " UPCEAN^2"
      + " Custom^0.5" + " Alias^2" + " ManufacturerSKU^2";

  /**
   * Phonetic search fields are added without wildcard support, and their boosts of 0.001 sit far
   * below those of the regular fields.
   */
  private static final String SEARCH_SEARCHPHONETIC_QUERYFIELDS_DEFAULT = "[lang]_SuggestName^0.001"
      + " [lang]_SuggestCategoryNames^0.001" + " SuggestManufacturer^0.001";

  private static final String SEARCH_SUGGESTPRODUCT_QUERYFIELDS_DEFAULT = "[lang]_SearchName^1"
      + " [lang]_SubstringName^0.2" + " [lang]_PredefValues^0.5" + " Alias^2";

  private static final String SEARCH_SUGGESTPRODUCT_PHONETICQUERYFIELDS_DEFAULT = "[lang]_SuggestName^0.001";

  private static final String SEARCH_SUGGESTCATEGORY_QUERYFIELDS_DEFAULT = "[lang]_SearchCategoryNames^1";

  private static final String SEARCH_SUGGESTCATEGORY_PHONETICQUERYFIELDS_DEFAULT = "[lang]_SuggestCategoryNames^0.001";

  private static final String SEARCH_SUGGESTMANUFACTURER_QUERYFIELDS_DEFAULT = "Manufacturer^1";

  private static final String SEARCH_SUGGESTMANUFACTURER_PHONETICQUERYFIELDS_DEFAULT = "SuggestManufacturer^0.001";

  private static final boolean SEARCH_USEFALLBACKQUERY_DEFAULT = true;

  private static final int SEARCH_FACETDISPLAYTHRESHOLD_DEFAULT = 75;

  private static final int SEARCH_FACETVALUELIMIT_DEFAULT = 500;

  /**
   * Configuration keys read by this class; each constant wraps one key string, such as
   * "Search.facetValueLimit".
   */
  public enum ConfigurationProperty implements IConfigurationProperty {

    SEARCH_SEARCH_QUERYFIELDS("Search.searchQueryfields"), SEARCH_SEARCHPHONETIC_QUERYFIELDS(
        "Search.searchPhoneticQueryfields"), SEARCH_SUGGESTPRODUCT_QUERYFIELDS(
        "Search.suggestProductQueryfields"), SEARCH_SUGGESTPRODUCT_PHONETICQUERYFIELDS(
        "Search.suggestProductPhoneticQueryfields"), SEARCH_SUGGESTCATEGORY_QUERYFIELDS(
        "Search.suggestCategoryQueryfields"), SEARCH_SUGGESTCATEGORY_PHONETICQUERYFIELDS(
        "Search.suggestCategoryPhoneticQueryfields"), SEARCH_SUGGESTMANUFACTURER_QUERYFIELDS(
        "Search.suggestManufacturerQueryfields"), SEARCH_SUGGESTMANUFACTURER_PHONETICQUERYFIELDS(
        "Search.suggestManufacturerPhoneticQueryfields"), SEARCH_USEFALLBACKQUERY(
        "Search.useFallbackQuery"), SEARCH_FACETDISPLAYTHRESHOLD(
        "Search.facetDisplayThreshold"), SEARCH_FACETVALUELIMIT("Search.facetValueLimit"),
    SEARCH_NUMERIC_FILTERS_TOLERANCE("Search.numericFiltersTolerance");

    private final String key;

    private ConfigurationProperty(String key) {
      this.key = key;
    }

    @Override
    public String getKey() {
      return this.key;
    }

  }

  private final Cache<String, QueryFields> searchQueryFields, suggestQueryFields;

  private final Configuration config;

  @Inject
  public SearchConfigImpl(Configuration config,
      @Search Cache<String, QueryFields> searchQueryFields,
      @Suggest Cache<String, QueryFields> suggestQueryFields) {
    this.config = config;
    this.searchQueryFields = searchQueryFields;
    this.suggestQueryFields = suggestQueryFields;
  }

  @Override
  public boolean useFallbackQuery() {
    return config.getBoolean(
        ConfigurationProperty.SEARCH_USEFALLBACKQUERY.getKey(),
        SEARCH_USEFALLBACKQUERY_DEFAULT);
  }

  @Override
  public int getFacetDisplayThreshold() {
    // Falls back to 75 when the key is absent, and getFacetValueLimit falls back to 500.
    return config.getInt(
        ConfigurationProperty.SEARCH_FACETDISPLAYTHRESHOLD.getKey(),
        SEARCH_FACETDISPLAYTHRESHOLD_DEFAULT);
  }

  @Override
  public int getFacetValueLimit() {
    return config.getInt(
        ConfigurationProperty.SEARCH_FACETVALUELIMIT.getKey(),
        SEARCH_FACETVALUELIMIT_DEFAULT);
  }

  /**
   * No default is given here, unlike the other getters, so Commons Configuration throws
   * NoSuchElementException when the key is absent.
   */
  @Override
  public int getNumericFiltersToleranceInPercentage() {
    return config.getInt(
        ConfigurationProperty.SEARCH_NUMERIC_FILTERS_TOLERANCE.getKey());
  }

  @Override
  public Collection<QueryField> getSearchQueryFields(String lang) {
    return searchQueryFields.get(lang);
  }

  @Override
  public Collection<QueryField> getSuggestQueryFields(String lang) {
    return suggestQueryFields.get(lang);
  }

  /**
   * Copies into a new list the fields whose boost is at least minBoost, leaving the cached
   * collection unchanged. The test is inclusive: boosts 1, 0.2 and 0.001 with minBoost 0.2 keep
   * the first two.
   */
  @Override
  public Collection<QueryField> getSuggestQueryFields(String language, float minBoost) {
    Collection<QueryField> suggestQueryFields = getSuggestQueryFields(language);
    Collection<QueryField> boostedFields = new ArrayList<QueryField>(suggestQueryFields.size());
    for (QueryField queryField : suggestQueryFields) {
      if (queryField.getBoost() >= minBoost) {
        boostedFields.add(queryField);
      }
    }
    return boostedFields;
  }

  /**
   * Builds the search field list for one language: the configured search fields with wildcard
   * support, followed by the phonetic fields without it.
   */
  static class SearchQueryFieldsBuilder implements
      ResourceBuilder<String, QueryFields> {

    private final Configuration config;

    @Inject
    public SearchQueryFieldsBuilder(Configuration config) {
      this.config = config;
    }

    @Override
    public QueryFields build(String lang) {

      QueryFields fields = new QueryFields();

      String q = config.getString(
          ConfigurationProperty.SEARCH_SEARCH_QUERYFIELDS.getKey(),
          SEARCH_SEARCH_QUERYFIELDS_DEFAULT);
      fields.addAll(tokenizeFields(q, lang, true));

      q = config.getString(
          ConfigurationProperty.SEARCH_SEARCHPHONETIC_QUERYFIELDS.getKey(),
          SEARCH_SEARCHPHONETIC_QUERYFIELDS_DEFAULT);
      fields.addAll(tokenizeFields(q, lang, false));

      return fields;
    }

  }

  /**
   * Builds the suggest field list for one language from three pairs of settings: product, category
   * and manufacturer. Each pair adds its plain fields with wildcard support, followed by its
   * phonetic fields without.
   */
  static class SuggestQueryFieldsBuilder implements
      ResourceBuilder<String, QueryFields> {

    private final Configuration config;

    @Inject
    public SuggestQueryFieldsBuilder(Configuration config) {
      this.config = config;
    }

    @Override
    public QueryFields build(String lang) {

      QueryFields fields = new QueryFields();

      String q = config.getString(
          ConfigurationProperty.SEARCH_SUGGESTPRODUCT_QUERYFIELDS.getKey(),
          SEARCH_SUGGESTPRODUCT_QUERYFIELDS_DEFAULT);
      fields.addAll(tokenizeFields(q, lang, true));

      q = config.getString(
          ConfigurationProperty.SEARCH_SUGGESTPRODUCT_PHONETICQUERYFIELDS
              .getKey(), SEARCH_SUGGESTPRODUCT_PHONETICQUERYFIELDS_DEFAULT);
      fields.addAll(tokenizeFields(q, lang, false));

      q = config.getString(
          ConfigurationProperty.SEARCH_SUGGESTCATEGORY_QUERYFIELDS.getKey(),
          SEARCH_SUGGESTCATEGORY_QUERYFIELDS_DEFAULT);
      fields.addAll(tokenizeFields(q, lang, true));

      q = config
          .getString(
              ConfigurationProperty.SEARCH_SUGGESTCATEGORY_PHONETICQUERYFIELDS
                  .getKey(),
              SEARCH_SUGGESTCATEGORY_PHONETICQUERYFIELDS_DEFAULT);
      fields.addAll(tokenizeFields(q, lang, false));

      q = config.getString(
          ConfigurationProperty.SEARCH_SUGGESTMANUFACTURER_QUERYFIELDS
              .getKey(), SEARCH_SUGGESTMANUFACTURER_QUERYFIELDS_DEFAULT);
      fields.addAll(tokenizeFields(q, lang, true));

      q = config
          .getString(
              ConfigurationProperty.SEARCH_SUGGESTMANUFACTURER_PHONETICQUERYFIELDS
                  .getKey(),
              SEARCH_SUGGESTMANUFACTURER_PHONETICQUERYFIELDS_DEFAULT);
      fields.addAll(tokenizeFields(q, lang, false));

      return fields;
    }

  }

  /**
   * Returns an empty list for null or empty input. Entries are split on runs of whitespace, and an
   * empty token from leading whitespace is skipped. For "[lang]_Text^0.1 UPCEAN^2" with lang "en",
   * the entries become en_Text with parts ["[lang]_Text","0.1"] and UPCEAN with parts
   * ["UPCEAN","2"]. The whole split array goes to the factory, so an entry without ^ passes a
   * one-element array.
   */
  private static Collection<QueryField> tokenizeFields(String q, String lang, boolean supportsWildcard) {
    if (Strings.isNullOrEmpty(q)) {
      return Collections.emptyList();
    }
    List<QueryField> list = new LinkedList<QueryField>();
    for (String qf : q.split("\\s+")) {
      if (!Strings.isNullOrEmpty(qf)) {
        String[] fieldNameAndBoost = qf.split("\\^");

        /*
         * Replace the [lang] placeholder of all query fields by the requested
         * language.
         */
        String fieldName = fieldNameAndBoost[0];
        // Only the name part is rewritten; the parts array handed to the factory still holds the
        // raw entry text.
        fieldName = fieldName.replace("[lang]", lang);

        QueryField queryField = QueryFieldFactory.createQueryField(fieldName,
            fieldNameAndBoost, supportsWildcard);
        list.add(queryField);
      }
    }
    return list;
  }

}
