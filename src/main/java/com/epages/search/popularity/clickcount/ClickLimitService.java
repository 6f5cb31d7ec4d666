package com.epages.search.popularity.clickcount;

/**
 * Decides whether a click from an IP counts.
 */
public interface ClickLimitService {

    boolean checkIp(String ip);

}
