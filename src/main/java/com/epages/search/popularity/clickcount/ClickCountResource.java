/*
 * REST endpoints under product/{dsName}/{shopGUID}/clickcount. A JSONP GET records one click for a
 * product, subject to a per-IP limit check. A second GET returns the product's click total summed
 * over the last 30 days as plain text.
 */
package com.epages.search.popularity.clickcount;

import com.epages.commons.guid.GUID;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.server.JSONP;

@Path("product/{dsName}/{shopGUID}/clickcount")
public class ClickCountResource {

    private static final String PRODUCT_GUID = "productGUID";
    private static final String SHOP_GUID = "shopGUID";
    public static final String OBJECT_ID = "ObjectID";

    private final ClickCountService clickCountService;
    private final ClickLimitService clickLimitService;

    @Inject
	private ClickCountResource(ClickCountService clickCountService, ClickLimitService clickLimitService) {
        this.clickCountService = clickCountService;
        this.clickLimitService = clickLimitService;
    }

    @GET
    @Path("jsonp")
    @Produces("application/json")
    @JSONP(queryParam = "callback")
    public Response clickCountJSONP(@Context HttpServletRequest request, @PathParam(SHOP_GUID) GUID shopGuid, @QueryParam(PRODUCT_GUID) GUID productGuid) {

        // A click is counted only when the limit service accepts the caller's remote address.
        if (clickLimitService.checkIp(request.getRemoteAddr())) {
            clickCountService.increment(shopGuid, productGuid);
        }

        // 204 No Content is returned whether or not the click was counted.
        return Response.noContent().build();
    }

    @GET
    @Path("{productGUID}")
    @Produces("text/plain")
    public Integer getClickCount(@PathParam(PRODUCT_GUID) GUID productGuid) {
        // The shop GUID is not used here; the sum is per product only.
        return clickCountService.getClickCountSum(productGuid);
    }

}
