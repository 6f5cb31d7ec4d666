/*
 * Ties a ProductPopularity to a parent object id, a variation id and a key, so subproduct
 * popularity can be passed around as a generic attribute.
 */
package com.epages.search.popularity;

import com.epages.metadata.product.attribute.entry.Attribute;
import com.epages.metadata.product.attribute.entry.AttributeKey;

final class ProductPopularityAttribute extends Attribute<ProductPopularity> {

    public ProductPopularityAttribute(int objectId, int variationId,
            AttributeKey key, ProductPopularity value) {
        super(objectId, variationId, key, value);
    }

}
