// Stand-in for the maker's indexer: indexes one shop's products from the shop database into Solr.
package com.epages.index;

import static com.epages.index.entities.SolrFieldNames.CATEGORY_ID;
import static com.epages.index.entities.SolrFieldNames.CATEGORY_PATH;
import static com.epages.index.entities.SolrFieldNames.MAINPRODUCT_GUID;
import static com.epages.index.entities.SolrFieldNames.PRODUCT_GUID;
import static com.epages.index.entities.SolrFieldNames.PRODUCT_ID;
import static com.epages.index.entities.SolrFieldNames.SHOP_GUID;

import com.epages.commons.guid.GUID;
import com.epages.datasource.DataSourceLookup;
import com.epages.index.appender.DocumentAppender;
import com.epages.metadata.product.Product;
import com.epages.metadata.product.ProductReaderPreparedStatementSetter;
import com.epages.metadata.product.SubProduct;
import com.epages.metadata.product.category.Category;
import com.epages.metadata.product.category.CategoryInfoMap;
import com.epages.metadata.product.category.CategoryService;
import com.epages.metadata.product.reader.ProductVisitor;
import com.epages.solrclient.core.CoreLookup;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.inject.Inject;

import org.apache.solr.client.solrj.SolrClient;
import org.apache.solr.common.SolrInputDocument;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowCallbackHandler;

/**
 * Writes one Solr document per main product: the ids, GUIDs, categories and product-field rows
 * itself, the rest through the bound product visitors and document appenders.
 */
public class Indexer {
    private static final String SHOP_GUID_SQL = "SELECT guid FROM object WHERE objectid = ?";
    private static final String PRODUCTS_SQL = "SELECT p.productid, p.superproductid, o.guid FROM product p"
            + " JOIN object o ON o.objectid = p.productid WHERE p.shopid = ?"
            + " ORDER BY p.superproductid NULLS FIRST, p.productid";
    private static final String CATEGORIES_SQL = "SELECT pc.productid, pc.categoryid FROM productcategory pc"
            + " JOIN product p ON p.productid = pc.productid WHERE p.shopid = ?";
    private static final String FIELDS_SQL = "SELECT f.productid, f.fieldname, f.fieldvalue, f.isnumeric"
            + " FROM productfield f JOIN product p ON p.productid = f.productid"
            + " WHERE p.shopid = ? AND p.superproductid IS NULL";

    private final DataSourceLookup dataSources;
    private final CategoryService categoryService;
    private final Set<ProductVisitor> visitors;
    private final Set<DocumentAppender> appenders;
    private final SolrClient solr;
    private final CoreLookup coreLookup;

    @Inject
    public Indexer(DataSourceLookup dataSources, CategoryService categoryService, Set<ProductVisitor> visitors,
            Set<DocumentAppender> appenders, SolrClient solr, CoreLookup coreLookup) {
        this.dataSources = dataSources;
        this.categoryService = categoryService;
        this.visitors = visitors;
        this.appenders = appenders;
        this.solr = solr;
        this.coreLookup = coreLookup;
    }

    public void index(String dsName, int shopId) throws Exception {
        JdbcTemplate db = new JdbcTemplate(dataSources.get(dsName));
        String shopGuid = db.queryForObject(SHOP_GUID_SQL, String.class, shopId);
        CategoryInfoMap categories = categoryService.get(new GUID(shopGuid));
        Map<Integer, Product> mainProducts = new TreeMap<>();
        Map<Integer, Product> products = new HashMap<>();
        db.query(PRODUCTS_SQL, (RowCallbackHandler) rs -> {
            int id = rs.getInt(1);
            GUID guid = new GUID(rs.getString(3));
            if (rs.getInt(2) == 0) {
                mainProducts.put(id, new Product(id, guid));
                products.put(id, mainProducts.get(id));
            } else {
                SubProduct variation = new SubProduct(id, guid);
                mainProducts.get(rs.getInt(2)).addSubProduct(variation);
                products.put(id, variation);
            }
        }, shopId);
        db.query(CATEGORIES_SQL, (RowCallbackHandler) rs -> products.get(rs.getInt(1))
                .addCategory(categories.get(rs.getInt(2))), shopId);

        Map<Integer, SolrInputDocument> docs = new HashMap<>();
        for (Product product : mainProducts.values()) {
            docs.put(product.getObjectId(), createDocument(product, shopGuid, categories));
        }
        db.query(FIELDS_SQL, (RowCallbackHandler) rs -> {
            SolrInputDocument doc = docs.get(rs.getInt(1));
            if (rs.getBoolean(4)) {
                double value = Double.parseDouble(rs.getString(3));
                doc.addField(rs.getString(2), value);
                doc.addField(rs.getString(2) + "_INV", -value);
            } else {
                doc.addField(rs.getString(2), rs.getString(3));
            }
        }, shopId);

        for (ProductVisitor visitor : visitors) {
            visitor.setReader(dsName, new ProductReaderPreparedStatementSetter(shopId, 0));
            visitor.open();
            for (Product product : mainProducts.values()) {
                visitor.addToProduct(product);
            }
            visitor.close();
        }
        for (Product product : mainProducts.values()) {
            for (DocumentAppender appender : appenders) {
                appender.append(docs.get(product.getObjectId()), product);
            }
        }
        solr.add(coreLookup.get(), docs.values());
        solr.commit(coreLookup.get());
    }

    /**
     * The categories' ids and those of their non-root ancestors, each with its path "depth/id/..".
     */
    private static SolrInputDocument createDocument(Product product, String shopGuid, CategoryInfoMap categories) {
        SolrInputDocument doc = new SolrInputDocument();
        doc.setField(PRODUCT_ID.get(), String.valueOf(product.getObjectId()));
        doc.setField(PRODUCT_GUID.get(), product.getGuid().toString());
        doc.setField(MAINPRODUCT_GUID.get(), product.getGuid().toString());
        doc.setField(SHOP_GUID.get(), shopGuid);
        Set<Integer> ids = new HashSet<>();
        for (Category category : product.getCategoriesWithSubCategories()) {
            for (Category step : categories.getPath(category.getObjectId())) {
                if (!step.isRoot() && ids.add(step.getObjectId())) {
                    String path = categories.getPathAsBreadCrumb(step.getObjectId());
                    doc.addField(CATEGORY_ID.get(), String.valueOf(step.getObjectId()));
                    doc.addField(CATEGORY_PATH.get(), path.substring(0, path.length() - 1));
                }
            }
        }
        return doc;
    }
}
