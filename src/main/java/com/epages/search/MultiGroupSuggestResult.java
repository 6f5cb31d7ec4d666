/*
 * Holds the three groups of one suggest answer side by side, exactly as given to the constructor.
 * Nothing is copied or checked, so a null or shared list passes through to the getters unchanged.
 */
package com.epages.search;

import com.epages.search.api.model.FacetValue;
import com.epages.search.api.model.ProductResult;

import java.util.List;

/**
 * The products, manufacturers and categories suggested for one query.
 */
public class MultiGroupSuggestResult {
    private final List<ProductResult> products;
    private final List<FacetValue> manufacturers;
    private final List<FacetValue> categories;

    /**
     * Arguments come in the order products, manufacturers, categories; mixing up the two
     * FacetValue lists compiles but swaps the groups.
     */
    public MultiGroupSuggestResult(List<ProductResult> products, List<FacetValue> manufacturers,
            List<FacetValue> categories) {
        this.products = products;
        this.manufacturers = manufacturers;
        this.categories = categories;
    }

    public List<ProductResult> getProducts() {
        return products;
    }

    public List<FacetValue> getManufacturers() {
        return manufacturers;
    }

    public List<FacetValue> getCategories() {
        return categories;
    }
}
