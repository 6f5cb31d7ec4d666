package com.epages.search.popularity.clickcount;

import com.epages.commons.guid.GUID;

/**
 * The hand-written part of {@link ClickCountRepository}.
 */
public interface ClickCountRepositoryCustom {

    ClickCountRepositoryCustom increment(ClickCountId id, GUID shopGuid);

}
