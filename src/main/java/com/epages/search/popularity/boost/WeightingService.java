package com.epages.search.popularity.boost;

import com.epages.commons.guid.GUID;

/**
 * Gives a shop's popularity weighting, null when the shop has none.
 */
public interface WeightingService {

    Weighting get(GUID shopGUID);

}
