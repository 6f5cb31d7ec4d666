/*
 * Reads popularity data for subproducts, which are rows that have a superproduct, and attaches
 * each result to the matching subproduct of its parent product. An inner Reader runs the query
 * ordered by parent id and maps each row to a ProductPopularityAttribute whose object id is the
 * parent's id and whose variation id is the subproduct's own id. addToProduct uses that variation
 * id to find the subproduct and stores the value under "Popularity". Only sales, stock and
 * creation date are filled in, so every subproduct rating is 0.0.
 */
package com.epages.search.popularity;

import com.epages.datasource.DataSourceLookup;
import com.epages.metadata.JdbcCursorItemReader4EPJ;
import com.epages.metadata.product.Product;
import com.epages.metadata.product.ProductReaderPreparedStatementSetter;
import com.epages.metadata.product.SubProduct;
import com.epages.metadata.product.attribute.entry.Attribute;
import com.epages.metadata.product.attribute.entry.AttributeKey;
import com.epages.metadata.product.attribute.entry.SimpleKey;
import com.epages.metadata.product.reader.AttributeValidator;
import com.epages.metadata.product.reader.BaseSingleItemPeekableReader;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.springframework.jdbc.core.RowMapper;

public class SubproductPopularityReader extends
        BaseSingleItemPeekableReader<ProductPopularity, Attribute<ProductPopularity>> {

    @Inject
    public SubproductPopularityReader(AttributeValidator validator,
            DataSourceLookup dataSourceLookup) {
        // The peekable base reader pulls attributes from this inner Reader, which shares the same
        // data source lookup.
        super(validator, new Reader(dataSourceLookup));
    }


    @Override
    public void addToProduct(Product product, Attribute<ProductPopularity> attribute) {
        // The variation id is the subproduct's own productid from the row, so it looks up the
        // subproduct within its parent.
        SubProduct subProduct = product.getSubProductByID(attribute.getVariationId());
        // Uses the same "Popularity" key that PopularityAppender reads for each subproduct when
        // summing sales and checking stock.
        subProduct.put("Popularity", attribute.getValue());
    }

    private static final class Reader extends JdbcCursorItemReader4EPJ<Attribute<ProductPopularity>> {
        /**
         * The same key is given to every attribute this reader produces.
         */
        public static final AttributeKey PRODUCT_POPULARITY_KEY = new SimpleKey("ProductPopularity");

        private static final RowMapper<Attribute<ProductPopularity>> ROW_MAPPER = new RowMapper<Attribute<ProductPopularity>>() {
            @Override
            public Attribute<ProductPopularity> mapRow(ResultSet rs, int rowNum) throws SQLException {
                // No vote data is set, so BayesianRating sees zero votes on both sides and returns
                // 0.0 for every subproduct.
                ProductPopularity.Builder builder = new ProductPopularity.Builder()            
                        .setNumberOfSales(rs.getDouble("numberofsales"))
                        .setInStock(rs.getDouble("stocklevel") > 0)
                        .setCreationDate(new DateTime(rs.getDate("creationDate")));

                // The parent's superproductid becomes the object id and the subproduct's productid
                // becomes the variation id.
                return new ProductPopularityAttribute(
                        rs.getInt("superproductid"),
                        rs.getInt("productid"),
                        Reader.PRODUCT_POPULARITY_KEY,
                        builder.build());
            }
        };

        // @formatter:off
        public static final String SQL = new StringBuilder()
                .append("SELECT p.superproductid, p.productid, ts.lineitemcount as numberofsales, o.creationdate, o.guid, p.stocklevel ")
                .append(" FROM object o ")
                .append(" JOIN product p ON (o.objectid = p.productid) ")
                .append(" LEFT JOIN topseller ts ON (p.productid = ts.productid) ")
                .append(" WHERE ")
                .append(" p.superproductid IS NOT NULL AND p.shopid = ? %s ")
                .append(" ORDER BY p.superproductid ")
            .toString();
        // @formatter:on

        public Reader(DataSourceLookup dataSourceLookup) {
            super(dataSourceLookup, ROW_MAPPER);
        }

        @Override
        public void setReader(String dsName, ProductReaderPreparedStatementSetter pstSetter) {
            super.setReader(dsName, pstSetter, getSQL(pstSetter));
        }

        /**
         * With a positive product id, the query filters on superproductid, so a single-product
         * read returns all subproducts of that product; otherwise it returns every subproduct of
         * the shop, sorted by parent id. The shop id binds first and the product id second.
         */
        private static String getSQL(ProductReaderPreparedStatementSetter pstSetter) {
            if (pstSetter.getProductId() > 0) {
                return String.format(SQL, " AND p.superproductid = ? ");
            } else {
                return String.format(SQL, "");
            }
        }
    }
}
