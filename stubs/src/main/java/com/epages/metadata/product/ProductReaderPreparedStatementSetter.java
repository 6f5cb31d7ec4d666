// Stand-in for the maker's metadata library: binds the shop id, then the product id when one is set.
package com.epages.metadata.product;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.springframework.jdbc.core.PreparedStatementSetter;

public class ProductReaderPreparedStatementSetter implements PreparedStatementSetter {
    private final int shopId;
    private final int productId;

    /**
     * A product id of 0 reads the whole shop.
     */
    public ProductReaderPreparedStatementSetter(int shopId, int productId) {
        this.shopId = shopId;
        this.productId = productId;
    }

    public int getProductId() {
        return productId;
    }

    @Override
    public void setValues(PreparedStatement ps) throws SQLException {
        ps.setInt(1, shopId);
        if (productId > 0) {
            ps.setInt(2, productId);
        }
    }
}
