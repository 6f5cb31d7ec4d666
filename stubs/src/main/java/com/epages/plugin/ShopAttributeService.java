// Stand-in for the maker's platform: the host's attribute service over the shop database.
package com.epages.plugin;

import com.epages.commons.guid.GUID;
import com.epages.metadata.product.attribute.AttributeService;
import com.epages.metadata.product.attribute.entry.CustomSearchFilterAttribute;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Reads the search filter attributes of the shop with the given GUID.
 */
class ShopAttributeService implements AttributeService {
    private static final String SQL = "SELECT a.* FROM searchfilterattribute a JOIN object o ON o.objectid = a.shopid"
            + " WHERE o.guid = ? ORDER BY a.fieldname";

    private final JdbcTemplate db;

    ShopAttributeService(DataSource dataSource) {
        db = new JdbcTemplate(dataSource);
    }

    @Override
    public ShopAttributes get(GUID shopGuid) {
        List<Map<String, Object>> rows = db.queryForList(SQL, shopGuid.toString());
        return locale -> rows.stream()
                .map(row -> new CustomSearchFilterAttribute(ShopCategoryService.names(row).get(locale.getLanguage()),
                        (String) row.get("fieldname"), (Boolean) row.get("isnumeric")))
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }
}
