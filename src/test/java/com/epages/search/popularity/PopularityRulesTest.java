/*
 * Checks the popularity formulas with fixed numbers: a count averaged over a product's age in
 * days, and a Bayesian rating.
 */
package com.epages.search.popularity;

import static org.junit.Assert.assertEquals;

import org.joda.time.DateTime;
import org.junit.Test;

public class PopularityRulesTest {

    @Test
    public void averageCountsAtLeastOneAndAtMostThirtyDays() {
        // A null date counts as the full 30 days (30 / 30), today counts as one day, and 100 days
        // are cut to 30.
        assertEquals(1.0, PopularityAverage.calculate(30, null), 1e-9);
        assertEquals(3.0, PopularityAverage.calculate(30, DateTime.now().minusDays(10)), 1e-9);
        assertEquals(30.0, PopularityAverage.calculate(30, DateTime.now()), 1e-9);
        assertEquals(1.0, PopularityAverage.calculate(30, DateTime.now().minusDays(100)), 1e-9);
    }

    @Test
    public void bayesianRatingIsClampedOnlyWithoutOwnVotes() {
        // Taking the four arguments as a, b, c and d, the values fit (a * b + c * d) / (a + c),
        // for example (10 * 3.5 + 2 * 5.0) / 12 = 3.75. With c = 0, b is held in range: 4.5 drops
        // to 4 and 1.0 rises to 2. With votes the 1.0 stays as it is.
        assertEquals(0.0, BayesianRating.calculate(0, 0, 0, 0), 1e-9);
        assertEquals(4.0, BayesianRating.calculate(10, 4.5, 0, 0), 1e-9);
        assertEquals(2.0, BayesianRating.calculate(10, 1.0, 0, 0), 1e-9);
        assertEquals(3.75, BayesianRating.calculate(10, 3.5, 2, 5.0), 1e-9);
        assertEquals(1.5, BayesianRating.calculate(10, 1.0, 10, 2.0), 1e-9);
    }
}
