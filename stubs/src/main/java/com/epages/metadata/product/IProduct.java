// Stand-in for the maker's metadata library: a product or variation as the indexer sees it.
package com.epages.metadata.product;

import com.epages.commons.guid.GUID;
import com.epages.metadata.product.category.Category;

import java.util.Collection;

public interface IProduct {

    GUID getGuid();

    Object getProductRelatedEntity(String key);

    Collection<SubProduct> getSubProducts();

    Collection<Category> getCategoriesWithSubCategories();
}
