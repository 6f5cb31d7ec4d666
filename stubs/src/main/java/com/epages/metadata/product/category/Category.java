// Stand-in for the maker's metadata library: a category of a shop's category tree.
package com.epages.metadata.product.category;

import java.util.Map;

public class Category {
    private final int objectId;
    private final Category parent;
    private final boolean specialOffer;
    private final Map<String, String> names;

    /**
     * @param parent null for the root category
     * @param names the display names by language
     */
    public Category(int objectId, Category parent, boolean specialOffer, Map<String, String> names) {
        this.objectId = objectId;
        this.parent = parent;
        this.specialOffer = specialOffer;
        this.names = names;
    }

    public int getObjectId() {
        return objectId;
    }

    public Category getParent() {
        return parent;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isSpecialOffer() {
        return specialOffer;
    }

    public String getName(String lang) {
        return names.get(lang);
    }
}
