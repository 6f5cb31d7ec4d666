/*
 * Click-count service that sends increments to the repository's upsert and adds up a product's
 * daily counters from the last 30 days.
 */
package com.epages.search.popularity.clickcount;

import com.epages.commons.guid.GUID;

import java.time.LocalDate;
import java.util.Collection;

import javax.inject.Inject;
import javax.inject.Provider;

public class ClickCountServiceImpl implements ClickCountService {

	/**
	 * Using a Provider means the repository is fetched on each call rather than held at
	 * construction.
	 */
	private final Provider<ClickCountRepository> repo;

    @Inject
    public ClickCountServiceImpl(Provider<ClickCountRepository> repo) {
        this.repo = repo;
    }

    @Override
    public void increment(GUID shopGuid, GUID productGuid) {
        // The new ClickCountId is stamped with today's date, so the increment lands on today's
        // document.
        repo.get().increment(new ClickCountId(productGuid), shopGuid);
    }

    @Override
    public int getClickCountSum(GUID guid) {
		return sumClicks(getLast30DaysClickCounters(guid));
	}

    private Collection<ClickCount> getLast30DaysClickCounters(GUID guid) {
		// The cutoff is today minus 30 days, inclusive through the $gte query; for example, on the
		// 31st the 1st and later are counted.
		return repo.get().findClicksByProductGuidAndFromDate(guid, LocalDate.now().minusDays(30));
	}

    private int sumClicks(Collection<ClickCount> resultSet) {
		int totalClickCount = 0;
		// An empty result gives 0.
		for (ClickCount clickCount : resultSet) {
		    totalClickCount += clickCount.getClickCount();
        }
		return totalClickCount;
	}

}
