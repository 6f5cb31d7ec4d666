/*
 * Converts search text to a Solr query with a trailing wildcard on each space-separated word, and
 * back; blank text maps to the match-all query.
 */
package com.epages.search;

import org.apache.commons.lang.StringUtils;

final class UserInputToEdismaxQueryConverter implements UserInputToSolrQueryConverter {

    public static final String WILDCARD_QUERY = "*:*";

    @Override
    public String convertToSolr(String userQuery) {
        // Example: "red shoe" gives "red* shoe*"; the added space lets the last word get its
        // asterisk.
        return isValid(userQuery) ? (userQuery + " ").replace(" - ", " \\- ").replace(" ", "* ").trim() : WILDCARD_QUERY;
    }

    private boolean isValid(String userQuery) {
        return StringUtils.isNotBlank(userQuery);
    }

    @Override
    public String convertToUserInput(String solrQuery) {
        // Blank or match-all input yields ""; otherwise every asterisk is removed.
        return isValid(solrQuery) && !WILDCARD_QUERY.equals(solrQuery) ? solrQuery.replace("*", "").trim() : "";
    }
}
