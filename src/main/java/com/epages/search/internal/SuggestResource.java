/*
 * Serves suggestions over HTTP by building the shared request through SearchResource.createRequest
 * and passing it to the MultiGroupSuggester. Only query, locale and resultsPerPage come from the
 * caller. Start, currency, tax area, facet mode and filters keep SearchRequest's defaults.
 */
package com.epages.search.internal;

import com.epages.search.MultiGroupSuggestResult;
import com.epages.search.MultiGroupSuggester;

import javax.inject.Inject;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

/**
 * Suggests products, manufacturers and categories for the start of a query.
 */
@Path("product/{dsName}/{shopGUID}/suggest")
@Produces(MediaType.APPLICATION_JSON)
public class SuggestResource {

  private final MultiGroupSuggester suggester;

  @Inject
  public SuggestResource(MultiGroupSuggester suggester) {
    this.suggester = suggester;
  }

  @GET
  public MultiGroupSuggestResult suggest(@PathParam("dsName") String dsName,
      @PathParam("shopGUID") String shopGUID, @QueryParam("query") String query,
      @QueryParam("locale") @DefaultValue("en") String locale,
      @QueryParam("resultsPerPage") @DefaultValue("10") int resultsPerPage) {
    // The MultiGroupSuggestResult is returned as JSON unchanged.
    return suggester.query(SearchResource.createRequest(dsName, shopGUID, query, locale,
        resultsPerPage));
  }
}
