package com.epages.search.api.model;

import java.util.List;

/**
 * The values of one field among the found products.
 */
public class Facet {
    private final String fieldName;
    private final List<FacetValue> values;

    public Facet(String fieldName, List<FacetValue> values) {
        this.fieldName = fieldName;
        this.values = values;
    }

    public String getFieldName() {
        return fieldName;
    }

    public List<FacetValue> getValues() {
        return values;
    }
}
