// Stand-in for the maker's platform: finds a shop database by its data source name.
package com.epages.datasource;

import javax.sql.DataSource;

public interface DataSourceLookup {

    DataSource get(String dsName);
}
