package com.epages.search.popularity;

public class BayesianRating {
    private static final double MIN_BAYESIAN_RATING = 2.0;
    private static final double MAX_BAYESIAN_RATING = 4.0;

    private BayesianRating() {}

    /**
     * The bayesian rating calculation causes some noise in the
     * rating products with few votes. Therefore some post-processing of the
     * bayesian rating is necessary.
     */
    public static double calculate(double averageNumberOfVotes, double totalAverageRating, int numberOfVotes, double ratingAverage) {
        // Guards the division below. With no votes and no shop-wide vote average, this returns
        // 0.0, which is not clamped into the 2.0 to 4.0 range.
        if(Math.abs(averageNumberOfVotes + numberOfVotes) < 0.000001) {
            return 0.0;
        }
        // Weighted mean of the shop rating and the product rating. Example: 10 average votes at
        // 3.5 and 2 votes averaging 5.0 give (35 + 10) / 12 = 3.75.
        double bayesianRating = (averageNumberOfVotes * totalAverageRating + numberOfVotes * ratingAverage) / (averageNumberOfVotes + numberOfVotes);

        // if no votes given is rating is between 2.0 and 4.0
        if (numberOfVotes == 0) {
            // The clamp applies only when the product has no votes of its own.
            bayesianRating = (bayesianRating > MAX_BAYESIAN_RATING) ? MAX_BAYESIAN_RATING : bayesianRating;
            bayesianRating = (bayesianRating < MIN_BAYESIAN_RATING) ? MIN_BAYESIAN_RATING : bayesianRating;
        }
        return bayesianRating;
    }
}
