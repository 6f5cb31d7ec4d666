/*
 * Runs a product search against Solr and turns the result into a SearchResponse. Before querying,
 * it loads the shop's category map and custom filter attributes only as far as the facet mode
 * needs them: NO_FACETS gets a shared empty category map, and custom attributes are fetched only
 * for ALL_FACETS. If Solr rejects the query with an "undefined field" error, the request's filters
 * and range filters are cleared in place, and the query is rebuilt and sent once more. The same
 * category map and attributes feed both the query builder and the response builder.
 */
package com.epages.search.solr;

import com.epages.commons.guid.GUID;
import com.epages.index.entities.Index;
import com.epages.metadata.product.attribute.AttributeService;
import com.epages.metadata.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.metadata.product.category.CategoryInfoMap;
import com.epages.metadata.product.category.CategoryService;
import com.epages.search.api.FacetMode;
import com.epages.search.api.FallbackSearchStrategy;
import com.epages.search.api.SearchRequest;
import com.epages.search.api.Searcher;
import com.epages.search.api.model.SearchResponse;
import com.epages.solrclient.SolrClient;
import com.epages.solrclient.core.CoreLookup;

import java.util.Collections;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Provider;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ProductSearcherImpl implements Searcher {

    private static final Logger log = LoggerFactory.getLogger(ProductSearcherImpl.class);
    /**
     * One static empty map is reused by every NO_FACETS request instead of calling the category
     * service.
     */
    private static final CategoryInfoMap EMPTY_CATEGORY_MAP = new CategoryInfoMap();

    private final SolrClient solrj;
    private final Provider<ProductSearchResponseBuilder> responseBuilderProvider;
    private final SearchQueryBuilder queryBuilder;
    private final CoreLookup coreLookup;
    private final AttributeService attributeService;
    private final CategoryService categoryService;

    @Inject
    public ProductSearcherImpl(SearchQueryBuilder queryBuilder, CoreLookup lookup, SolrClient solrj,
            Provider<ProductSearchResponseBuilder> responseBuilderProvider,
            AttributeService attributeService, CategoryService categoryService) {
        this.solrj = solrj;
        this.responseBuilderProvider = responseBuilderProvider;
        this.queryBuilder = queryBuilder;
        this.coreLookup = lookup;
        this.categoryService = categoryService;
        this.attributeService = attributeService;
    }

    @Override
    public SearchResponse search(SearchRequest request) {
        return getResponse(request);
    }

    @Override
    public SearchResponse search(SearchRequest request, FallbackSearchStrategy fallback) {
        // The first response is always computed before the strategy runs. The strategy then
        // receives this searcher, the request and that response, and its return value becomes the
        // result.
        return fallback.execute(this, request, getResponse(request));
    }

    private SearchResponse getResponse(SearchRequest request) {
        log.debug("product search:\n{}", request);
        Index index = request.getIndex();
        FacetMode facetMode = request.getFacetMode();
        CategoryInfoMap categoriesInfo = getCategoryMap(index.getResourceGUID(), facetMode);
        Set<CustomSearchFilterAttribute> attributes = getAttributes(request, facetMode);
        SolrQuery solrQuery = queryBuilder.build(request, attributes, categoriesInfo);
        QueryResponse solrResponse = null;
        try {
            solrResponse = solrj.query(coreLookup.get(), solrQuery);
        } catch (SolrException e) {
            // Only exceptions whose message starts with "undefined field" trigger the retry; any
            // other SolrException, or one without a message, is rethrown. The retry itself is not
            // guarded, so a second failure propagates.
            if (e.getMessage() != null && e.getMessage().startsWith("undefined field")) {
                log.warn("{}, will query again without filters", e.getMessage());
                // These calls change the caller's request object: after a retry, the request
                // passed in, the response builder and any fallback strategy all see empty filters
                // and range filters.
                request.setFilters(Collections.emptyMap());
                request.setRangeFilters(Collections.emptyMap());
                //Building the query again with the empty filters and querying solr again
                SolrQuery solrFallBackQuery = queryBuilder.build(request, attributes, categoriesInfo);
                solrResponse = solrj.query(coreLookup.get(), solrFallBackQuery);
            } else {
                throw e;
            }
        }

        // The debug map is present only when Solr returned debug output, hence the null check
        // before reading its entries.
        if (log.isDebugEnabled() && solrResponse.getDebugMap() != null) {
            log.debug("query: {}", solrResponse.getDebugMap().get("querystring"));
            log.debug("parsed query: {}", solrResponse.getDebugMap().get("parsedquery_toString"));
        }
        return responseBuilderProvider.get() //
                .withRequest(request).withCategories(categoriesInfo)
                .withResponse(solrResponse).withCustomAttributes(attributes)//
                .build();
    }

    /**
     * NO_FACETS returns the shared empty map without a service call; any other mode, including
     * null, loads the map for the given shop GUID.
     */
    private CategoryInfoMap getCategoryMap(GUID shopGuid, FacetMode facetMode) {
        return FacetMode.NO_FACETS.equals(facetMode) ? EMPTY_CATEGORY_MAP : categoryService.get(shopGuid);
    }

    /**
     * Only ALL_FACETS loads attributes, from the attribute service for the index resource and the
     * request locale; every other mode gets an immutable empty set.
     */
    private Set<CustomSearchFilterAttribute> getAttributes(SearchRequest request, FacetMode facetMode) {
        return FacetMode.ALL_FACETS.equals(facetMode)
                ? attributeService.get(request.getIndex().getResourceGUID()).getAttributes(request.getLocale())
                : Collections.emptySet();
    }

}
