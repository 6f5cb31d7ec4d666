/*
 * Builds the Solr query for a product search in fixed steps. First come a base query for the
 * index, query fields for the request language, the user's query converted to Solr syntax, paging,
 * and the spellcheck settings. Then sort, filters, facet parameters and finally a boost function
 * are applied. Each later step receives the query returned by the step before, so any setter may
 * return a different query object.
 */
package com.epages.search.solr;

import com.epages.commons.guid.GUID;
import com.epages.metadata.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.metadata.product.category.CategoryInfoMap;
import com.epages.search.UserInputToSolrQueryConverter;
import com.epages.search.api.SearchRequest;
import com.epages.search.internal.SearchConfig;
import com.epages.search.solr.facets.setter.QuerySetterFactory;

import java.util.Collection;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;
import org.apache.solr.client.solrj.SolrQuery;

public final class SearchQueryBuilderImpl implements SearchQueryBuilder {

    private final SearchConfig config;
    private final SolrQueryFactory queryFactory;
    private final FilterQueryUtility filterUtil;
    private final QuerySetterFactory facetQuerySetter;
    private final UserInputToSolrQueryConverter queryConverter;
    /**
     * The default does nothing; it stays in place unless the optional setter below is injected
     * with a bound BoostQuerySetter.
     */
    private BoostQuerySetter boostfunctionQuerySetter = new BoostQuerySetter() {

        @Override
        public SolrQuery setBoostFunctionQuery(SolrQuery query, GUID shopGUID) {
            return query; // no-op
        }
    };

    @Inject
    public SearchQueryBuilderImpl(SearchConfig config, SolrQueryFactory queryFactory,
            FilterQueryUtility filterUtil, QuerySetterFactory facetQuerySetter, UserInputToSolrQueryConverter queryConverter) {
        this.config = config;
        this.queryFactory = queryFactory;
        this.filterUtil = filterUtil;
        this.facetQuerySetter = facetQuerySetter;
        this.queryConverter = queryConverter;
    }

    /**
     * With optional set to true, Guice skips this setter when no BoostQuerySetter is bound, which
     * keeps the no-op default.
     */
    @com.google.inject.Inject(optional = true)
    public void setBoostFunction(BoostQuerySetter boostfunctionQuerySetter) {
        this.boostfunctionQuerySetter = boostfunctionQuerySetter;
    }

    @Override
    public SolrQuery build(SearchRequest request, Collection<CustomSearchFilterAttribute> attributes,
            CategoryInfoMap categoryPathMapper) {
        SolrQuery query = queryFactory.createSolrQuery(request.getIndex());
        // The query fields for the request language are joined with spaces, so fields "name" and
        // "description" give qf "name description".
        query.set("qf", StringUtils.join(config.getSearchQueryFields(request.getLanguage()), " "));
        query.setQuery(queryConverter.convertToSolr(request.getQuery()));
        query.setRows(request.getResultsPerPage());
        query.setStart(request.getStart());
        // Spellcheck is enabled only when the request asks for spelling suggestions and the
        // configuration allows fallback queries. The dictionary is selected by the request
        // language.
        query.set("spellcheck", request.isSuggestSpelling() && config.useFallbackQuery());
        query.set("spellcheck.dictionary", request.getLanguage());
        query = request.getSortBy().setQuerySortField(query, request);
        query = filterUtil.setFilters(query, request);
        // The facet setter is chosen per request and receives the attributes and the category map.
        // Both may be empty when the caller skipped loading them for the facet mode.
        query = facetQuerySetter.get(request).setFacetQueryValues(query, request, attributes, categoryPathMapper);
        // The boost runs last, so it sees the query after sorting, filters and facets have been
        // set.
        query = boostfunctionQuerySetter.setBoostFunctionQuery(query, request.getIndex().getResourceGUID());
        return query;
    }

}
