// Stand-in for the maker's metadata library: the key an attribute is read under.
package com.epages.metadata.product.attribute.entry;

public interface AttributeKey {

    String getName();
}
