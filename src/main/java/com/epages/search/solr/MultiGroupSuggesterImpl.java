/*
 * Answers a suggestion request with one Solr round trip. The suggest query builder turns the
 * request into a Solr query, which runs against the core given by the core lookup. A result
 * builder from the provider then combines the response with the shop's category map, fetched by
 * the GUID of the request's index resource.
 */
package com.epages.search.solr;

import com.epages.metadata.product.category.CategoryService;
import com.epages.search.MultiGroupSuggestResult;
import com.epages.search.MultiGroupSuggester;
import com.epages.search.api.SearchRequest;
import com.epages.solrclient.SolrClient;
import com.epages.solrclient.core.CoreLookup;

import javax.inject.Inject;
import javax.inject.Provider;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MultiGroupSuggesterImpl implements MultiGroupSuggester {

    private static final Logger log = LoggerFactory.getLogger(MultiGroupSuggesterImpl.class);
    private final SolrClient solrj;
    private final SuggestQueryBuilder queryBuilder;
    private final CoreLookup coreLookup;
    /**
     * The result builder keeps per-request state in fields, so each query call obtains one from
     * this provider instead of holding a single instance.
     */
    private final Provider<MultiGroupSuggestResultBuilder> resultBuilderProvider;
    private final CategoryService categoryService;

    @Inject
    public MultiGroupSuggesterImpl(SuggestQueryBuilder queryBuilder, CoreLookup coreLookup,
            SolrClient solrj,
            Provider<MultiGroupSuggestResultBuilder> resultBuilderProvider,
            CategoryService categoryService) {
        this.queryBuilder = queryBuilder;
        this.coreLookup = coreLookup;
        this.solrj = solrj;
        this.resultBuilderProvider = resultBuilderProvider;
        this.categoryService = categoryService;
    }

    @Override
    public MultiGroupSuggestResult query(SearchRequest request) {
        log.debug("product suggest:\n{}", request);
        SolrQuery solrQuery = queryBuilder.build(request);
        // There is no retry or fallback here: any exception from the Solr client propagates to the
        // caller.
        QueryResponse response = solrj.query(coreLookup.get(), solrQuery);
        // All three with-calls must come before build, since build reads the request, the response
        // and the category map.
        return resultBuilderProvider.get().withRequest(request).withResponse(response)
                .withCategories(categoryService.get(request.getIndex().getResourceGUID())).build();
    }

}
