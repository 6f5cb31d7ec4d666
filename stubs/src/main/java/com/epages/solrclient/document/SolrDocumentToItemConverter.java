// Stand-in for the maker's Solr client library: turns a found Solr document into an item.
package com.epages.solrclient.document;

import java.util.Locale;

import org.apache.solr.common.SolrDocument;

public interface SolrDocumentToItemConverter<T> {

    T createItem(SolrDocument doc, Locale locale);
}
