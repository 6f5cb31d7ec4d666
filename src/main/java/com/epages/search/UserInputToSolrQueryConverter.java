package com.epages.search;

import com.google.inject.ImplementedBy;

/**
 * Turns what a user typed into a Solr query, and a Solr query back into user input.
 */
@ImplementedBy(UserInputToEdismaxQueryConverter.class)
public interface UserInputToSolrQueryConverter {

    String convertToSolr(String userQuery);

    String convertToUserInput(String solrQuery);
}
