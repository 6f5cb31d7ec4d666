// Stand-in for the maker's indexer: the "single" value appender, which sets a field to one value.
package com.epages.index.appender;

import org.apache.solr.common.SolrInputDocument;

public class SingleDocumentValueAppender implements DocumentValueAppender {

    @Override
    public void append(String fieldName, Object value, SolrInputDocument doc) {
        doc.setField(fieldName, value);
    }
}
