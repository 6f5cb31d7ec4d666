// Stand-in for the maker's indexer: writes one value into a Solr document field.
package com.epages.index.appender;

import org.apache.solr.common.SolrInputDocument;

public interface DocumentValueAppender {

    void append(String fieldName, Object value, SolrInputDocument doc);
}
