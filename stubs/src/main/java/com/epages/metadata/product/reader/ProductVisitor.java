// Stand-in for the maker's indexer: reads data of its own for each product that the indexer visits.
package com.epages.metadata.product.reader;

import com.epages.metadata.product.Product;
import com.epages.metadata.product.ProductReaderPreparedStatementSetter;

public interface ProductVisitor {

    void setReader(String dsName, ProductReaderPreparedStatementSetter pstSetter);

    void open();

    /**
     * Called for the products in product id order.
     */
    void addToProduct(Product product) throws Exception;

    void close();
}
