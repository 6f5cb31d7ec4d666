// Stand-in for the maker's metadata library: a shop attribute that search can filter and facet on.
package com.epages.metadata.product.attribute.entry;

public class CustomSearchFilterAttribute {
    private final String name;
    private final String fieldName;
    private final boolean numeric;

    public CustomSearchFilterAttribute(String name, String fieldName, boolean numeric) {
        this.name = name;
        this.fieldName = fieldName;
        this.numeric = numeric;
    }

    /**
     * The display name in the language the attribute was read for.
     */
    public String getName() {
        return name;
    }

    public String getFieldName() {
        return fieldName;
    }

    public boolean isNumeric() {
        return numeric;
    }
}
