/*
 * Keeps one counter per IP and day in the repository; checkIp both tests the IP against
 * MAX_CLICKS_PER_DAY and uses up one click.
 */
package com.epages.search.popularity.clickcount;

import com.epages.commons.time.SystemTime;

import javax.inject.Inject;
import javax.inject.Provider;

import org.apache.commons.lang.StringUtils;

/**
 * Counts at most {@link #MAX_CLICKS_PER_DAY} clicks a day per IP.
 */
public class ClickLimitServiceImpl implements ClickLimitService {

    static final int MAX_CLICKS_PER_DAY = 100;

    private final Provider<ClickLimitRepository> repo;

    @Inject
    public ClickLimitServiceImpl(Provider<ClickLimitRepository> repo) {
        this.repo = repo;
    }

    @Override
    public boolean checkIp(String ip) {
        // Blank or null IPs never count and are not stored.
        if (StringUtils.isBlank(ip)) {
            return false;
        }
        // Joining the IP with today's local date starts a new counter each day, so nothing ever
        // has to reset old ones.
        String id = ip + '/' + SystemTime.asLocalDateTimeJava8().toLocalDate();
        ClickLimit limit = repo.get().findOne(id);
        if (limit == null) {
            limit = new ClickLimit(id);
        } else if (limit.getCount() >= MAX_CLICKS_PER_DAY) {
            return false;
        }
        limit.increment();
        repo.get().save(limit);
        return true;
    }

}
