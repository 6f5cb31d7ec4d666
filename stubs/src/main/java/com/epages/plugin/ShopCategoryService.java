// Stand-in for the maker's platform: the host's category service over the shop database.
package com.epages.plugin;

import com.epages.commons.guid.GUID;
import com.epages.metadata.product.category.Category;
import com.epages.metadata.product.category.CategoryInfoMap;
import com.epages.metadata.product.category.CategoryService;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Reads the category tree of the shop with the given GUID, parents before children.
 */
class ShopCategoryService implements CategoryService {
    private static final String SQL = "SELECT c.* FROM category c JOIN object o ON o.objectid = c.shopid"
            + " WHERE o.guid = ? ORDER BY c.categoryid";

    private final JdbcTemplate db;

    ShopCategoryService(DataSource dataSource) {
        db = new JdbcTemplate(dataSource);
    }

    @Override
    public CategoryInfoMap get(GUID shopGuid) {
        CategoryInfoMap categories = new CategoryInfoMap();
        for (Map<String, Object> row : db.queryForList(SQL, shopGuid.toString())) {
            Integer parent = (Integer) row.get("parentid");
            categories.add(new Category((Integer) row.get("categoryid"), parent == null ? null : categories.get(parent),
                    (Boolean) row.get("isspecialoffer"), names(row)));
        }
        return categories;
    }

    /**
     * The display names by language from the row's columns "name_<lang>".
     */
    static Map<String, String> names(Map<String, Object> row) {
        Map<String, String> names = new HashMap<>();
        row.forEach((column, value) -> {
            if (column.toLowerCase().startsWith("name_")) {
                names.put(column.substring(5).toLowerCase(), (String) value);
            }
        });
        return names;
    }
}
