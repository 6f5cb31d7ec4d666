// Stand-in for the maker's Solr client library: names the Solr core to search.
package com.epages.solrclient.core;

public interface CoreLookup {

    String get();
}
