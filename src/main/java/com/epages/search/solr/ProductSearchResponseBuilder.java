/*
 * Assembles a SearchResponse from a Solr response and the request that produced it. Paging values
 * and the query text come from the request, while the hit count and products come from the
 * response; the spelling correction factory supplies the fallback query. Facets depend on the
 * request's facet mode: none for NO_FACETS, otherwise category, manufacturer, price, novelty and
 * rating, with custom attribute facets added only for ALL_FACETS. Callers set the request,
 * response, categories and custom attributes before build.
 */
package com.epages.search.solr;

import com.epages.commons.builder.IBuilder;
import com.epages.metadata.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.metadata.product.category.CategoryInfoMap;
import com.epages.search.api.FacetMode;
import com.epages.search.api.SearchRequest;
import com.epages.search.api.model.SearchResponse;
import com.epages.search.solr.facets.CategoryFacetFactory;
import com.epages.search.solr.facets.CustomFacetsFactory;
import com.epages.search.solr.facets.ManufacturerFacetFactory;
import com.epages.search.solr.facets.NoveltyFacetFactory;
import com.epages.search.solr.facets.PriceFacetFactory;
import com.epages.search.solr.facets.RatingFacetFactory;

import java.util.Set;

import javax.inject.Inject;

import org.apache.solr.client.solrj.response.QueryResponse;

public class ProductSearchResponseBuilder implements IBuilder<SearchResponse> {

    private final NoveltyFacetFactory noveltyFactory;
    private final ManufacturerFacetFactory manufacturerFactory;
    private final CategoryFacetFactory categoryFactory;
    private final PriceFacetFactory priceFactory;
    private final RatingFacetFactory ratingFactory;
    private final CustomFacetsFactory customFactory;
    private final SpellingCorrectionFactory spellingCorrectionFactory;

    /**
     * Read only when the facet mode is ALL_FACETS, so it can stay unset for other modes.
     */
    private Set<CustomSearchFilterAttribute> attributes;
    private final DocumentListToProductResultListConverter converter;
    private SearchRequest request;
    private QueryResponse response;
    /**
     * Passed only to the category facet factory, so NO_FACETS requests never read it.
     */
    private CategoryInfoMap pathMapper;

    @Inject
    public ProductSearchResponseBuilder(NoveltyFacetFactory noveltyFactory,
            ManufacturerFacetFactory manufacturerFactory, CategoryFacetFactory categoryFactory,
            PriceFacetFactory priceFactory, RatingFacetFactory ratingFactory,
            CustomFacetsFactory customFactory, SpellingCorrectionFactory spellingCorrectionFactory,
            DocumentListToProductResultListConverter converter) {
        this.converter = converter;
        this.noveltyFactory = noveltyFactory;
        this.manufacturerFactory = manufacturerFactory;
        this.categoryFactory = categoryFactory;
        this.priceFactory = priceFactory;
        this.ratingFactory = ratingFactory;
        this.customFactory = customFactory;
        this.spellingCorrectionFactory = spellingCorrectionFactory;
    }

    public ProductSearchResponseBuilder withCustomAttributes(Set<CustomSearchFilterAttribute> attributes) {
        this.attributes = attributes;
        return this;
    }

    public ProductSearchResponseBuilder withRequest(SearchRequest request) {
        this.request = request;
        return this;
    }

    public ProductSearchResponseBuilder withResponse(QueryResponse response) {
        this.response = response;
        return this;
    }

    public ProductSearchResponseBuilder withCategories(CategoryInfoMap pathMapper) {
        this.pathMapper = pathMapper;
        return this;
    }

    @Override
    public SearchResponse build() {
        SearchResponse result = new SearchResponse();
        // Size is the total match count Solr reports, not the page length: numFound 120 with 10
        // results per page starting at 20 gives size 120, while products holds at most 10 entries.
        // A missing result list gives 0.
        result.setSize(response.getResults() != null ? (int) response.getResults().getNumFound() : 0);
        result.setStart(request.getStart());
        result.setResultsPerPage(request.getResultsPerPage());
        result.setProducts(converter.convertDocumentListIntoProducts(response.getResults(), request.getLocale()));
        result.setQuery(request.getQuery());
        result.setFallbackQuery(spellingCorrectionFactory.get(response, request));
        // Facets are added in this order: category, manufacturer, custom (ALL_FACETS only), price,
        // novelty, rating. A null facet mode also enters this block, because equals on the
        // constant returns false for null.
        if (!FacetMode.NO_FACETS.equals(request.getFacetMode())) {
            result.addFacet(categoryFactory.get(response, request, pathMapper));
            result.addFacet(manufacturerFactory.get(response, request));
            if (FacetMode.ALL_FACETS.equals(request.getFacetMode())) {
                // The custom factory's result is added with addFacets as a group, unlike the
                // single facets around it.
                result.addFacets(customFactory.get(response, request, attributes));
            }
            result.addFacet(priceFactory.get(response, request));
            result.addFacet(noveltyFactory.get(response, request));
            result.addFacet(ratingFactory.get(response, request));
        }

        return result;
    }

}
