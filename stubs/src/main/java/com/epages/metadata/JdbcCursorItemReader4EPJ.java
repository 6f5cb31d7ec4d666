// Stand-in for the maker's metadata library: a Spring Batch cursor reader over a shop database.
package com.epages.metadata;

import com.epages.datasource.DataSourceLookup;
import com.epages.metadata.product.ProductReaderPreparedStatementSetter;

import org.springframework.batch.item.database.JdbcCursorItemReader;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowMapper;

public abstract class JdbcCursorItemReader4EPJ<T> extends JdbcCursorItemReader<T> {
    private final DataSourceLookup dsLookup;

    protected JdbcCursorItemReader4EPJ(DataSourceLookup dsLookup, RowMapper<T> rowMapper) {
        this.dsLookup = dsLookup;
        setRowMapper(rowMapper);
        setSaveState(false);
    }

    /**
     * Chooses the SQL for the shop or single product that the setter binds.
     */
    public abstract void setReader(String dsName, ProductReaderPreparedStatementSetter pstSetter);

    protected void setReader(String dsName, PreparedStatementSetter pstSetter, String sql) {
        setDataSource(dsLookup.get(dsName));
        setPreparedStatementSetter(pstSetter);
        setSql(sql);
    }
}
