/*
 * Looks up a shop's six weights in the configuration and builds a Weighting, or returns null when
 * none of them is set.
 */
package com.epages.search.popularity.boost;

import com.epages.commons.guid.GUID;

import javax.inject.Inject;

import org.apache.commons.configuration.Configuration;

/**
 * Reads the weights from the settings {@code Search.weighting.<shopGUID>.<name>}; a missing weight
 * counts 0.
 */
final class WeightingServiceImpl implements WeightingService {
    private static final String PREFIX = "Search.weighting.";
    private static final String[] NAMES = { "averageNumberOfSales", "averageClickCount",
            "bayesianRating", "isNew", "hasStock", "isPromotionalProduct" };

    private final Configuration config;

    @Inject
    public WeightingServiceImpl(Configuration config) {
        this.config = config;
    }

    @Override
    public Weighting get(GUID shopGUID) {
        // subset strips the prefix, so Search.weighting.<shopGUID>.isNew is read here under the
        // bare key isNew.
        Configuration shop = config.subset(PREFIX + shopGUID);
        int[] w = new int[NAMES.length];
        boolean found = false;
        for (int i = 0; i < NAMES.length; i++) {
            // A single present key is enough to return a Weighting: with only hasStock=5 set, the
            // other weights default to 0 and the result is (0, 0, 0, 0, 5, 0).
            found |= shop.containsKey(NAMES[i]);
            w[i] = shop.getInt(NAMES[i], 0);
        }
        return found ? new Weighting(w[0], w[1], w[2], w[3], w[4], w[5]) : null;
    }
}
