/*
 * Turns a suggest request into one Solr query whose documents give the product suggestions and
 * whose facet counts give the categories and manufacturers. Base filters come from the
 * SolrQueryFactory, and UserInputToSolrQueryConverter converts the user's text. The query fields
 * are the suggest fields of the request's language.
 */
package com.epages.search.internal;

import com.epages.index.entities.SolrFieldNames;
import com.epages.search.UserInputToSolrQueryConverter;
import com.epages.search.api.SearchRequest;
import com.epages.search.solr.SolrQueryFactory;
import com.epages.search.solr.SuggestQueryBuilder;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;
import org.apache.solr.client.solrj.SolrQuery;

/**
 * Builds the suggest query: the suggest query fields of the request's language, the products of a
 * page, and the categories and manufacturers of all matches as facets.
 */
final class SuggestSolrQueryBuilder implements SuggestQueryBuilder {

  private final SearchConfig config;

  private final SolrQueryFactory queryFactory;

  private final UserInputToSolrQueryConverter queryConverter;

  @Inject
  public SuggestSolrQueryBuilder(SearchConfig config, SolrQueryFactory queryFactory,
      UserInputToSolrQueryConverter queryConverter) {
    this.config = config;
    this.queryFactory = queryFactory;
    this.queryConverter = queryConverter;
  }

  @Override
  public SolrQuery build(SearchRequest request) {
    SolrQuery query = queryFactory.createSolrQuery(request.getIndex());
    // The cached suggest fields are joined with spaces into qf. No minimum boost is applied, so
    // the phonetic groups are included as well.
    query.set("qf", StringUtils.join(config.getSuggestQueryFields(request.getLanguage()), " "));
    query.setQuery(queryConverter.convertToSolr(request.getQuery()));
    query.setRows(request.getResultsPerPage());
    // A minimum count of 1 drops category and manufacturer values without matches; rows limits
    // only the products, not the facet values.
    query.setFacet(true).setFacetMinCount(1).addFacetField(SolrFieldNames.CATEGORY_ID.get(),
        SolrFieldNames.MANUFACTURER.get());
    return query;
  }
}
