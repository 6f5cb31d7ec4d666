/*
 * Builds Solr filter queries from a search request and adds them to the query: one range filter
 * for each range entry, then one term filter for each filter entry. Each filter's field is
 * prefixed with a tag local param naming that field, which Solr facets can reference to exclude
 * the filter. Range bounds are parsed through DoubleRangeRounder.getDouble, so locale-formatted
 * numbers are accepted. Term values are escaped with the Lucene query parser before they are
 * quoted.
 */
package com.epages.search.internal;

import com.epages.index.entities.SolrFieldNames;
import com.epages.search.api.SearchRequest;
import com.epages.search.api.model.DoubleRange;
import com.epages.search.solr.FilterQueryUtility;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.solr.client.solrj.SolrQuery;

class FilterQueryUtilityImpl implements FilterQueryUtility {

  // tag details
  private static final String TAG_END = "}";
  private static final String TAG_START = "{!tag=";

  // value forms
  private static final String QUOTE_AND_PAREN = "\")";
  private static final String PAREN_AND_QUOTE = "(\"";
  private static final String OR = "\" OR \"";
  private static final String QUOTE = "\"";

  // other leafs
  private static final String COLON = ":";
  private static final String STAR = "*";

  // ranges query
  private static final String RANGE_END = "]";
  private static final String TO = " TO ";
  private static final String RANGE_START = "[";

  private static final String LIST_PRICE_FIELD = SolrFieldNames.LIST_PRICE
      .get();

  private static final String RATING_FIELD = SolrFieldNames.RATING.get();

  /**
   * Only its locale-aware getDouble is used here; its rounding methods are not.
   */
  private DoubleRangeRounder rounder;

  @Inject
  public FilterQueryUtilityImpl(DoubleRangeRounder rounder) {
    this.rounder = rounder;
  }

  @Override
  public SolrQuery setFilters(SolrQuery query, SearchRequest request) {
    addRangeQueries(query, request);
    addFilterQueries(query, request);
    return query;
  }

  private void addRangeQueries(SolrQuery query, SearchRequest request) {
    final Map<String, DoubleRange> rangeFilters = request.getRangeFilters();
    for (final String fieldName : rangeFilters.keySet()) {
      query.addFilterQuery(getRangeQuery(request.getLocale(),
          getRangeQueryFieldName(request, fieldName),
          rangeFilters.get(fieldName)));
    }
  }

  /**
   * The list price field is replaced by the field for the request's currency and tax area. The
   * "Integer" check in getRangeQuery then sees this resolved name rather than the original one.
   */
  private String getRangeQueryFieldName(SearchRequest request, String fieldName) {
    if (fieldName.equals(LIST_PRICE_FIELD)) {
      return SolrFieldNames.getPriceFieldName(request.getCurrency(),
          request.getTaxArea());
    }
    return fieldName;
  }

  private void addFilterQueries(SolrQuery query, SearchRequest request) {
    final Map<String, List<String>> filters = request.getFilters();
    for (final String fieldName : filters.keySet()) {
      query.addFilterQuery(getFilterQuery(fieldName,
          escapeValues(filters.get(fieldName))));
    }
  }

  private List<String> escapeValues(List<String> values) {
    final List<String> escaped = new LinkedList<String>();
    for (final String value : values) {
      escaped.add(QueryParser.escape(value));
    }
    return escaped;
  }

  /**
   * The rating field is treated as a minimum: values ["4"] give field:[4 TO *], and any further
   * values are ignored. For other fields, one value gives field:"v" and several give field:("a" OR
   * "b"). An empty list reaches the join and gives field:("").
   */
  private String getFilterQuery(String fieldName, List<String> values) {
    final String taggedFieldName = tagFieldName(fieldName);
    if (fieldName.equals(RATING_FIELD)) {
      return taggedFieldName + COLON + RANGE_START + values.get(0) + TO + STAR + RANGE_END;
    } else if (values.size() == 1) {
      return taggedFieldName + COLON + QUOTE + values.get(0) + QUOTE;
    }
    return taggedFieldName + COLON + PAREN_AND_QUOTE
        + StringUtils.join(values, OR) + QUOTE_AND_PAREN;
  }

  /**
   * A missing or unparseable bound becomes "*", an open end. If the field name contains "Integer",
   * bounds are truncated toward zero, so 12.7 becomes 12. Other fields use Double.toString, so 12
   * becomes "12.0".
   */
  private String getRangeQuery(Locale locale, String fieldName,
      DoubleRange range) {
    final String taggedFieldName = tagFieldName(fieldName);
    final Double lower = rounder.getDouble(range.getLower(), locale);
    final Double upper = rounder.getDouble(range.getUpper(), locale);
    if (fieldName.contains("Integer")) {
      final String min = (lower == null) ? STAR : Integer.toString(lower.intValue());
      final String max = (upper == null) ? STAR : Integer.toString(upper.intValue());
      return createRangeQuery(taggedFieldName, min, max);
    } else {
      final String min = (lower == null) ? STAR : Double.toString(lower.doubleValue());
      final String max = (upper == null) ? STAR : Double.toString(upper.doubleValue());
      return createRangeQuery(taggedFieldName, min, max);
    }
  }

  private String createRangeQuery(String taggedFieldName, String min, String max) {
    return taggedFieldName + COLON + RANGE_START +  min + TO + max
        + RANGE_END;
  }

  /**
   * For example, field Price yields {!tag='Price'}Price, with the tag value quoted and the field
   * name escaped.
   */
  private String tagFieldName(String fieldName) {
    return TAG_START + quoteLocalParamValue(fieldName) + TAG_END
        + QueryParser.escape(fieldName);
  }

  /**
   * Backslashes are doubled before quotes are escaped, so the backslash added in front of a quote
   * is not doubled again; O'Brien becomes 'O\'Brien'.
   */
  private String quoteLocalParamValue(String value) {
    return "'" + value.replace("\\", "\\\\").replace("'", "\\'") + "'";
  }
}
