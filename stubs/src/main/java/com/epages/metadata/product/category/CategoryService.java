// Stand-in for the maker's metadata library: a shop's category tree; the host implements it over
// the shop database.
package com.epages.metadata.product.category;

import com.epages.commons.guid.GUID;

public interface CategoryService {

    CategoryInfoMap get(GUID shopGuid);
}
