// Stand-in for the maker's metadata library: a shop's categories by id, with their paths from the
// root and display names.
package com.epages.metadata.product.category;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CategoryInfoMap {
    private final Map<Integer, Category> categories = new HashMap<>();

    public void add(Category category) {
        categories.put(category.getObjectId(), category);
    }

    public Category get(int objectId) {
        return categories.get(objectId);
    }

    /**
     * The categories from the root down to the given one; empty for an unknown id.
     */
    public List<Category> getPath(int objectId) {
        LinkedList<Category> path = new LinkedList<>();
        for (Category c = categories.get(objectId); c != null; c = c.getParent()) {
            path.addFirst(c);
        }
        return path;
    }

    /**
     * The depth below the root, then the ids of the path without the root, each followed by '/':
     * "2/10/11/" for category 11 under 10 under the root.
     */
    public String getPathAsBreadCrumb(int objectId) {
        StringBuilder ids = new StringBuilder();
        int depth = 0;
        for (Category c : getPath(objectId)) {
            if (!c.isRoot()) {
                ids.append(c.getObjectId()).append('/');
                depth++;
            }
        }
        return depth + "/" + ids;
    }

    /**
     * The name of the category with the given id in the locale's language; null when the id names
     * no category.
     */
    public String getDisplayName(String objectId, Locale locale) {
        try {
            Category category = categories.get(Integer.valueOf(objectId));
            return category == null ? null : category.getName(locale.getLanguage());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
