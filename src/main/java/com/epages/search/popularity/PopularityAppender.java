/*
 * Writes five popularity fields into a Solr document for one product: summed sales averages, a
 * stock flag, a promotion flag, the Bayesian rating and an averaged click count. Each value comes
 * from the ProductPopularity stored under the "Popularity" related entity of the product and of
 * its subproducts, with an empty default used where none is stored. Sales are added up over the
 * product and all subproducts, stock and promotion are true if any one of them qualifies, and the
 * rating and creation date come from the main product only.
 */
package com.epages.search.popularity;

import static com.epages.search.popularity.PopularitySolrFieldNames.AVERAGE_CLICK_COUNT;
import static com.epages.search.popularity.PopularitySolrFieldNames.AVERAGE_NUMBER_OF_SALES;
import static com.epages.search.popularity.PopularitySolrFieldNames.BAYESIAN_RATING;
import static com.epages.search.popularity.PopularitySolrFieldNames.HAS_STOCK;
import static com.epages.search.popularity.PopularitySolrFieldNames.IS_PROMOTIONAL_PRODUCT;

import com.epages.index.appender.DocumentAppender;
import com.epages.index.appender.DocumentValueAppender;
import com.epages.metadata.product.IProduct;
import com.epages.metadata.product.SubProduct;
import com.epages.metadata.product.category.Category;
import com.epages.search.popularity.clickcount.ClickCountService;
import com.google.inject.name.Named;

import javax.inject.Inject;

import org.apache.solr.common.SolrInputDocument;

public class PopularityAppender implements DocumentAppender {
    private static final String POPULARITY_KEY = "Popularity";

    private final DocumentValueAppender appender;
    private ClickCountService clickCountService;

    @Inject
    public PopularityAppender(@Named("single") DocumentValueAppender appender,
            ClickCountService clickCountService) {
        this.appender = appender;
        this.clickCountService = clickCountService;
    }

    @Override
    public void append(SolrInputDocument doc, IProduct product) {
        // pp belongs to the main product alone; its rating and creation date feed the rating and
        // click-count fields below.
        ProductPopularity pp = getProductPopularity(product);
        appender.append(AVERAGE_NUMBER_OF_SALES.get(),
                        getAverageNumberOfSalesSum(product), doc);
        appender.append(HAS_STOCK.get(), getHasStock(product), doc);
        appender.append(IS_PROMOTIONAL_PRODUCT.get(), getIsPromotionalProduct(product), doc);
        appender.append(BAYESIAN_RATING.get(), pp.getBayesianRating(), doc);
        // The click-count sum for the product's guid is turned into an average over the product's
        // lifetime by PopularityAverage, using the creation date from pp, which is null when the
        // product had no stored popularity entry.
        appender.append(AVERAGE_CLICK_COUNT.get(),
                        PopularityAverage.calculate(clickCountService.getClickCountSum(product.getGuid()), pp.getCreationDate()),
                        doc);
    }

    /**
     * Anything that is not a ProductPopularity, null included, gives a default built from an empty
     * Builder, so it is not in stock and has rating 0.0 because both vote counts are zero.
     */
    private ProductPopularity getProductPopularity(IProduct product) {
        Object popularityObject = product.getProductRelatedEntity(POPULARITY_KEY);
        if (popularityObject instanceof ProductPopularity) {
            return (ProductPopularity) popularityObject;
        } else {
            // return Default Object without Information
            return new ProductPopularity.Builder().build();
        }
    }

    /**
     * Adds each subproduct's averaged sales to the main product's, e.g. subproducts with 1.5 and
     * 0.5 plus a main product with 2.0 give 4.0; with no subproducts the result is the main
     * product's value alone.
     */
    private double getAverageNumberOfSalesSum(IProduct product) {
        double totalNumberOfSales = 0;

        for (SubProduct subProduct : product.getSubProducts()) {
            totalNumberOfSales += getProductPopularity(subProduct).getAverageNumberOfSales();
        }

        totalNumberOfSales += getProductPopularity(product).getAverageNumberOfSales();

        return totalNumberOfSales;
    }

    /**
     * Returns true at the first subproduct in stock; the main product's own flag decides only when
     * no subproduct is in stock.
     */
    private boolean getHasStock(IProduct product) {
        for (SubProduct subProduct : product.getSubProducts()) {
            if (getProductPopularity(subProduct).isInStock()) {
                return true;
            }
        }
        return getProductPopularity(product).isInStock();
    }

    /**
     * Looks through each subproduct's categories, subcategories included, then the product's own,
     * and stops at the first special-offer category.
     */
    private boolean getIsPromotionalProduct(IProduct product) {
        // Check subproducts
        for (SubProduct subProduct : product.getSubProducts()) {
            for(Category category : subProduct.getCategoriesWithSubCategories()){
                if(category.isSpecialOffer()){
                    return true;
                }
            }
        }
        
        // Check the product itself
        for(Category category : product.getCategoriesWithSubCategories()){
            if (category.isSpecialOffer()) {
                return true;
            }
        }

        return false;
    }
}
