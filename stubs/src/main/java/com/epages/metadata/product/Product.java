// Stand-in for the maker's metadata library: a main product with its variations, categories and
// the entities that the indexer's visitors attach to it.
package com.epages.metadata.product;

import com.epages.commons.guid.GUID;
import com.epages.metadata.product.category.Category;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Product implements IProduct {
    private final int objectId;
    private final GUID guid;
    private final Map<String, Object> entities = new HashMap<>();
    private final Map<Integer, SubProduct> subProducts = new LinkedHashMap<>();
    private final List<Category> categories = new ArrayList<>();

    public Product(int objectId, GUID guid) {
        this.objectId = objectId;
        this.guid = guid;
    }

    public int getObjectId() {
        return objectId;
    }

    @Override
    public GUID getGuid() {
        return guid;
    }

    public void put(String key, Object entity) {
        entities.put(key, entity);
    }

    @Override
    public Object getProductRelatedEntity(String key) {
        return entities.get(key);
    }

    public void addSubProduct(SubProduct subProduct) {
        subProducts.put(subProduct.getObjectId(), subProduct);
    }

    public SubProduct getSubProductByID(int objectId) {
        return subProducts.get(objectId);
    }

    @Override
    public Collection<SubProduct> getSubProducts() {
        return subProducts.values();
    }

    public void addCategory(Category category) {
        categories.add(category);
    }

    /**
     * The categories the product is assigned to, at any depth of the category tree.
     */
    @Override
    public Collection<Category> getCategoriesWithSubCategories() {
        return categories;
    }
}
