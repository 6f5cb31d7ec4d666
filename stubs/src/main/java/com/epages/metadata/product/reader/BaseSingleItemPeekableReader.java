// Stand-in for the maker's metadata library: a product visitor over rows ordered by object id,
// handing each product the rows of its own object id.
package com.epages.metadata.product.reader;

import com.epages.metadata.JdbcCursorItemReader4EPJ;
import com.epages.metadata.product.Product;
import com.epages.metadata.product.ProductReaderPreparedStatementSetter;
import com.epages.metadata.product.attribute.entry.Attribute;

public abstract class BaseSingleItemPeekableReader<T, A extends Attribute<T>> implements ProductVisitor {
    private final AttributeValidator validator;
    private final JdbcCursorItemReader4EPJ<A> reader;
    private A next;

    protected BaseSingleItemPeekableReader(AttributeValidator validator, JdbcCursorItemReader4EPJ<A> reader) {
        this.validator = validator;
        this.reader = reader;
    }

    public abstract void addToProduct(Product product, A attribute);

    @Override
    public void setReader(String dsName, ProductReaderPreparedStatementSetter pstSetter) {
        reader.setReader(dsName, pstSetter);
    }

    @Override
    public void open() {
        reader.open(null);
    }

    /**
     * Skips rows of lower object ids, which belong to no visited product.
     */
    @Override
    public void addToProduct(Product product) throws Exception {
        for (A row = peek(); row != null && row.getObjectId() <= product.getObjectId(); row = peek()) {
            next = null;
            if (row.getObjectId() == product.getObjectId() && validator.isValid(product, row)) {
                addToProduct(product, row);
            }
        }
    }

    private A peek() throws Exception {
        if (next == null) {
            next = reader.read();
        }
        return next;
    }

    @Override
    public void close() {
        next = null;
        reader.close();
    }
}
