/*
 * Reads popularity data from the database for a shop's main products, which are those without a
 * superproduct, and attaches one ProductPopularity to each visited Product. setReader chooses
 * either a shop-wide query ordered by product id or a single-product query, depending on the
 * product id in the statement setter. Each row feeds sales, vote statistics, rating average,
 * creation date and stock level into a Builder, and addToProduct stores the next mapped row under
 * "Popularity", the key PopularityAppender looks up.
 */
package com.epages.search.popularity;

import com.epages.datasource.DataSourceLookup;
import com.epages.metadata.JdbcCursorItemReader4EPJ;
import com.epages.metadata.product.Product;
import com.epages.metadata.product.ProductReaderPreparedStatementSetter;
import com.epages.metadata.product.reader.ProductVisitor;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.springframework.jdbc.core.RowMapper;

final class ProductPopularityReader extends JdbcCursorItemReader4EPJ<ProductPopularity>
        implements ProductVisitor {

    @Inject
    public ProductPopularityReader(DataSourceLookup dsLookup) {
        super(dsLookup, ROW_MAPPER);
    }

    @Override
    public void setReader(String dsName, ProductReaderPreparedStatementSetter pstSetter) {
        String sql = SHOP_PRODUCTS;
        // A positive product id selects the query with an extra product-id parameter; zero or a
        // negative id reads the whole shop.
        if (pstSetter.getProductId() > 0) {
            sql = PRODUCT;
        }

        super.setReader(dsName, pstSetter, sql);
    }

    // @formatter:off
    private static final String SELECT_CLAUSE =
            new StringBuilder()
                .append(" SELECT p.productid, p.shopid, ts.lineitemcount as numberofsales, o.creationdate, p.ratingaverage, ")
                .append(" rs.totalaveragerating, rs.averagenumberofvotes, numberofvotestable.numberofvotes, p.stocklevel")
            .toString();

    private static final String FROM_JOIN_CLAUSE = new StringBuilder()
            .append(" FROM object o ")
            .append(" JOIN product p ON (o.objectid = p.productid) ")
            .append(" LEFT JOIN (SELECT pr.productid, count(pr.rating) as numberofvotes FROM productrating pr GROUP BY pr.productid) as numberofvotestable ON (p.productid = numberofvotestable.productid)")
            .append(" LEFT JOIN topseller ts ON (p.productid = ts.productid) ")
            .append(" LEFT JOIN ratingstatistic rs ON (p.shopid = rs.shopid) ")
        .toString();

    private static final String WHERE_CLAUSE = new StringBuilder()
            .append(" WHERE ")
            .append(" p.superproductid IS NULL AND p.shopid = ? %s ")
        .toString();

    private static final String ORDER_BY_CLAUSE = " ORDER BY p.productid ";

    public static final String SHOP_PRODUCTS =
            SELECT_CLAUSE + FROM_JOIN_CLAUSE + String.format(WHERE_CLAUSE, "") + ORDER_BY_CLAUSE;

    /**
     * Binds the shop id first and the product id second, following the order of the placeholders.
     */
    public static final String PRODUCT =
            SELECT_CLAUSE + FROM_JOIN_CLAUSE + String.format(WHERE_CLAUSE, " AND p.productid = ?");

    // @formatter:on

    private static final RowMapper<ProductPopularity> ROW_MAPPER = new RowMapper<ProductPopularity>() {
        @Override
        public ProductPopularity mapRow(ResultSet rs, int rowNum) throws SQLException {
            ProductPopularity.Builder builder = new ProductPopularity.Builder()
                    .setNumberOfSales(rs.getDouble("numberofsales"))
                    .setAverageNumberOfVotes(rs.getDouble("averagenumberofvotes"))
                    .setTotalAverageRating(rs.getDouble("totalaveragerating"))
                    .setNumberOfVotes(rs.getInt("numberofvotes"))
                    .setRatingAverage(rs.getDouble("ratingaverage"))
                    .setCreationDate(new DateTime(rs.getDate("creationDate")))
                    .setInStock(rs.getDouble("stocklevel") > 0);

            return builder.build();
        }
    };

    @Override
    public void addToProduct(Product product) throws Exception {
        // Stores the next row read from the cursor under the same "Popularity" key that
        // PopularityAppender reads.
        product.put("Popularity", read());
    }

    @Override
    public void open() {
        super.open(null);
    }

}
