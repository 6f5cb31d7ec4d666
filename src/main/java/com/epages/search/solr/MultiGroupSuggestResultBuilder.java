/*
 * Turns a Solr query response into a suggestion result made of product hits, manufacturer facet
 * values and category facet values. Callers set the request, response and category map through the
 * with-methods before calling build, which reads all three. Manufacturer values show the raw facet
 * name as their display text. Category values take their display text from the category map for
 * the request locale.
 */
package com.epages.search.solr;

import com.epages.commons.builder.IBuilder;
import com.epages.index.entities.SolrFieldNames;
import com.epages.metadata.product.category.CategoryInfoMap;
import com.epages.search.MultiGroupSuggestResult;
import com.epages.search.api.SearchRequest;
import com.epages.search.api.model.FacetValue;
import com.epages.search.api.model.ProductResult;
import com.epages.search.solr.facets.FacetCountsGetter;

import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.solr.client.solrj.response.QueryResponse;

/**
 * The request, response and category fields are mutable and read by build, so one instance shared
 * by concurrent callers would mix their inputs.
 */
final class MultiGroupSuggestResultBuilder implements IBuilder<MultiGroupSuggestResult> {

    private final DocumentListToProductResultListConverter converter;
    private SearchRequest request;
    private QueryResponse response;
    private CategoryInfoMap pathMapper;

    @Inject
    public MultiGroupSuggestResultBuilder(DocumentListToProductResultListConverter converter) {
        this.converter = converter;
    }

    public MultiGroupSuggestResultBuilder withRequest(SearchRequest request) {
        this.request = request;
        return this;
    }

    public MultiGroupSuggestResultBuilder withResponse(QueryResponse response) {
        this.response = response;
        return this;
    }

    public MultiGroupSuggestResultBuilder withCategories(CategoryInfoMap pathMapper) {
        this.pathMapper = pathMapper;
        return this;
    }

    @Override
    public MultiGroupSuggestResult build() {
        // Calling build before withRequest or withResponse fails with a NullPointerException,
        // because both fields are dereferenced here without checks.
        List<ProductResult> products = converter.convertDocumentListIntoProducts(response.getResults(),
                request.getLocale());
        return new MultiGroupSuggestResult(products, getManufacturerResults(),
                getCategoryResults());
    }

    private List<FacetValue> getCategoryResults() {
        // A category entry is kept only if it has a name and the category map returns a display
        // name for it in the request locale, so IDs unknown to the map are dropped; the display
        // name is looked up twice, once in the filter and once in the map step. For example, an
        // entry named "C1" with count 5 becomes a FacetValue with count 5, the map's display name,
        // the identifier "FacetValue_" plus the category field name, and the value "C1".
        return FacetCountsGetter.getFacetCounts(response, SolrFieldNames.CATEGORY_ID.get()) //
                .stream() //
                .filter(count -> count.getName() != null) //
                .filter(count -> pathMapper.getDisplayName(count.getName(), request.getLocale()) != null) //
                .map(count -> {
                    String displayName = pathMapper.getDisplayName(count.getName(), request.getLocale());
                    return new FacetValue(count.getCount(), displayName, "FacetValue_" + SolrFieldNames.CATEGORY_ID.get(),
                            count.getName());
                }) //
                .collect(Collectors.toList());
    }

    /**
     * Manufacturer entries need only a non-null name, which serves as both display text and value;
     * the identifier is "FacetValue_" plus the manufacturer field name.
     */
    private List<FacetValue> getManufacturerResults() {
        return FacetCountsGetter.getFacetCounts(response, SolrFieldNames.MANUFACTURER.get()) //
                .stream() //
                .filter(count -> count.getName() != null) //
                .map(count -> new FacetValue(count.getCount(), count.getName(),
                        "FacetValue_" + SolrFieldNames.MANUFACTURER.get(), count.getName())) //
                .collect(Collectors.toList());
    }
}
