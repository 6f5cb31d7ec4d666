// Stand-in for the maker's metadata library: checks that an attribute row fits the product it is read for.
package com.epages.metadata.product.reader;

import com.epages.metadata.product.Product;
import com.epages.metadata.product.attribute.entry.Attribute;

public class AttributeValidator {

    /**
     * An attribute needs a value, and one of a variation needs that variation in the product.
     */
    public boolean isValid(Product product, Attribute<?> attribute) {
        return attribute.getValue() != null && (attribute.getVariationId() <= 0
                || product.getSubProductByID(attribute.getVariationId()) != null);
    }
}
