package com.epages.search.popularity.clickcount;

import com.epages.commons.guid.GUID;

/**
 * Counts product clicks per day and sums those of the last 30 days.
 */
public interface ClickCountService {

    void increment(GUID shopGuid, GUID productGuid);

    int getClickCountSum(GUID productGuid);

}
