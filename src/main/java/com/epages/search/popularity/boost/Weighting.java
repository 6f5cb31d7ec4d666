/*
 * Immutable holder of a shop's six popularity weights, as WeightingServiceImpl reads them from the
 * settings; the getters return them unchanged.
 */
package com.epages.search.popularity.boost;

/**
 * A shop's weights of the popularity values in the search boost, in tenths.
 */
public final class Weighting {
    private final int averageNumberOfSales;
    private final int averageClickCount;
    private final int bayesianRating;
    private final int isNew;
    private final int hasStock;
    private final int isPromotionalProduct;

    /**
     * The parameter order matches WeightingServiceImpl's NAMES array, which fills it by index:
     * w[0] sales, w[1] clicks, w[2] rating, w[3] new, w[4] stock, w[5] promotional. Reordering
     * either side swaps weights without any error.
     */
    public Weighting(int averageNumberOfSales, int averageClickCount, int bayesianRating, int isNew,
            int hasStock, int isPromotionalProduct) {
        this.averageNumberOfSales = averageNumberOfSales;
        this.averageClickCount = averageClickCount;
        this.bayesianRating = bayesianRating;
        this.isNew = isNew;
        this.hasStock = hasStock;
        this.isPromotionalProduct = isPromotionalProduct;
    }

    public int getAverageNumberOfSales() {
        return averageNumberOfSales;
    }

    public int getAverageClickCount() {
        return averageClickCount;
    }

    public int getBayesianRating() {
        return bayesianRating;
    }

    public int getIsNew() {
        return isNew;
    }

    public int getHasStock() {
        return hasStock;
    }

    public int getIsPromotionalProduct() {
        return isPromotionalProduct;
    }
}
