// Stand-in for the maker's metadata library: a shop's custom search filter attributes; the host
// implements it over the shop database.
package com.epages.metadata.product.attribute;

import com.epages.commons.guid.GUID;
import com.epages.metadata.product.attribute.entry.CustomSearchFilterAttribute;

import java.util.Locale;
import java.util.Set;

public interface AttributeService {

    ShopAttributes get(GUID shopGuid);

    interface ShopAttributes {

        Set<CustomSearchFilterAttribute> getAttributes(Locale locale);
    }
}
