// Stand-in for the maker's metadata library: a variation of a main product.
package com.epages.metadata.product;

import com.epages.commons.guid.GUID;

public class SubProduct extends Product {

    public SubProduct(int objectId, GUID guid) {
        super(objectId, guid);
    }
}
