// Stand-in for the maker's metadata library: an attribute key that is just a name.
package com.epages.metadata.product.attribute.entry;

public class SimpleKey implements AttributeKey {
    private final String name;

    public SimpleKey(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
