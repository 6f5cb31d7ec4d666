package com.epages.search.popularity;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Averages a value over the days since creation, within the 30 days window of the click counts.
 */
public class PopularityAverage {
    private static final int MIN_DAYS = 1;
    private static final int MAX_DAYS = 30;

    private PopularityAverage() {}

    /**
     * A null creation date counts the whole window.
     */
    public static double calculate(double value, DateTime creationDate) {
        int days = creationDate == null ? MAX_DAYS : Days.daysBetween(creationDate, DateTime.now()).getDays();
        return value / Math.min(MAX_DAYS, Math.max(MIN_DAYS, days));
    }
}
