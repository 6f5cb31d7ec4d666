/*
 * Immutable popularity values for a product or subproduct: creation date, stock flag,
 * time-averaged sales and a Bayesian rating. Instances are made only through the nested Builder,
 * which collects raw database values and derives the two computed values once, in build(). The
 * database readers map each row into a Builder, and PopularityAppender reads the finished values
 * when filling the search document.
 */
package com.epages.search.popularity;

import com.epages.commons.builder.IBuilder;

import javax.annotation.concurrent.Immutable;

import org.joda.time.DateTime;

@Immutable
final class ProductPopularity {
    private final DateTime creationDate;
    private final boolean inStock;
    /**
     * Holds the result of PopularityAverage over the raw sales count and creation date, not the
     * raw count.
     */
    private final double averageNumberOfSales;
    /**
     * Already post-processed by BayesianRating, so a product without votes lies between 2.0 and
     * 4.0 unless the combined vote count is zero, which gives 0.0.
     */
    private final double bayesianRating;

    private ProductPopularity(DateTime creationDate, boolean inStock, double averageNumberOfSales,
            double bayesianRating) {
        this.creationDate = creationDate;
        this.inStock = inStock;
        this.averageNumberOfSales = averageNumberOfSales;
        this.bayesianRating = bayesianRating;
    }

    public DateTime getCreationDate() {
        return creationDate;
    }

    public boolean isInStock() {
        return inStock;
    }

    public double getAverageNumberOfSales() {
        return averageNumberOfSales;
    }

    public double getBayesianRating() {
        return bayesianRating;
    }

    /**
     * Unset fields keep Java defaults (null date, false, zero), so a Builder with no vote data
     * yields a rating of 0.0 through the zero-votes early return in BayesianRating.
     */
    public static class Builder implements IBuilder<ProductPopularity> {

        private DateTime creationDate;
        private boolean inStock;
        private double numberOfSales;
        private double averageNumberOfVotes;
        private double totalAverageRating;
        private int numberOfVotes;
        private double ratingAverage;

        public Builder setCreationDate(DateTime creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public Builder setInStock(boolean inStock) {
            this.inStock = inStock;
            return this;
        }

        public Builder setNumberOfSales(double numberOfSales) {
            this.numberOfSales = numberOfSales;
            return this;
        }

        public Builder setAverageNumberOfVotes(double averageNumberOfVotes) {
            this.averageNumberOfVotes = averageNumberOfVotes;
            return this;
        }

        public Builder setTotalAverageRating(double totalAverageRating) {
            this.totalAverageRating = totalAverageRating;
            return this;
        }

        public Builder setNumberOfVotes(int numberOfVotes) {
            this.numberOfVotes = numberOfVotes;
            return this;
        }

        public Builder setRatingAverage(double ratingAverage) {
            this.ratingAverage = ratingAverage;
            return this;
        }

        @Override
        public ProductPopularity build() {
            // Example: 10 average votes, shop average 3.0, 5 votes averaging 4.5 give (30 + 22.5)
            // / 15 = 3.5; with 0 votes and a shop average of 4.6 the result is capped at 4.0.
            return new ProductPopularity(
                creationDate, inStock,
                PopularityAverage.calculate(numberOfSales, creationDate),
                BayesianRating.calculate(averageNumberOfVotes, totalAverageRating, numberOfVotes, ratingAverage)
            );
        }
    }

}
