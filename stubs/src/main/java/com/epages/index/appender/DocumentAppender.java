// Stand-in for the maker's indexer: adds fields of a product to its Solr document.
package com.epages.index.appender;

import com.epages.metadata.product.IProduct;

import org.apache.solr.common.SolrInputDocument;

public interface DocumentAppender {

    void append(SolrInputDocument doc, IProduct product);
}
