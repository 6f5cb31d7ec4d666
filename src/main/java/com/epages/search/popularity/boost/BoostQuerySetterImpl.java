/*
 * Builds a Solr "boost" parameter from a shop's popularity weighting and the index statistics of
 * the popularity fields. setBoostFunctionQuery loads the shop's Weighting and, if there is one,
 * the per-field stats. getBoostParameters turns them into function terms: reciprocal curves for
 * sales and clicks, a linear 0-to-1 scale for the Bayesian rating, and if-terms for three flags.
 * Each term is multiplied by its weight divided by 10. When any term exists, the terms plus a
 * constant 1 are joined into one sum(...) expression on the query.
 */
package com.epages.search.popularity.boost;

import com.epages.commons.guid.GUID;
import com.epages.index.entities.SolrFieldNames;
import com.epages.search.popularity.PopularitySolrFieldNames;
import com.epages.search.solr.BoostQuerySetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;
import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.response.FieldStatsInfo;

/**
 * Concrete implementation of {@link BoostQuerySetter}
 */
final class BoostQuerySetterImpl implements BoostQuerySetter {
    /**
     * Query parameter name under which the joined sum(...) expression is stored.
     */
    static final String SEARCH_POPULARITY_BOOST_KEY = "boost";
    private final FieldStatsInfoService boostService;
    private final WeightingService weightService;
    /**
     * Divisor that turns integer weights into multipliers, e.g. weight 5 becomes 0.5.
     */
    private static final double DENOMINATOR = 10.0;

    @Inject
    public BoostQuerySetterImpl(FieldStatsInfoService boostService, WeightingService weightService) {
        this.boostService = boostService;
        this.weightService = weightService;
    }

    /**
     * Builds BoostFunctionQuery for all popularity parameters
     */
    public SolrQuery setBoostFunctionQuery(SolrQuery query, GUID shopGUID) {
        Weighting weighting = weightService.get(shopGUID);

        // A shop with no weighting gets the query back untouched, and field stats are never
        // fetched.
        if (weighting == null) {
            return query;
        }
        
        Map<String, FieldStatsInfo> fieldInfo = boostService.getFieldInfo(shopGUID);

        List<String> boostParameter = getBoostParameters(weighting, fieldInfo);

        if (!boostParameter.isEmpty()) {
            // A constant 1 is added as a last term, e.g. sum(product(...),if(isNew,0.5,0),1).
            boostParameter.add("1");

            query.set(SEARCH_POPULARITY_BOOST_KEY, "sum(" + StringUtils.join(boostParameter, ',') + ')');
        }

        return query;
    }

    private static List<String> getBoostParameters(Weighting weighting, Map<String, FieldStatsInfo> fieldInfo) {

	    List<String> boostParameter = new ArrayList<String>();

        // The term order here fixes the order of arguments inside the sum expression.
        addReciprocalBoostString(boostParameter, weighting.getAverageNumberOfSales(), PopularitySolrFieldNames.AVERAGE_NUMBER_OF_SALES.get(), fieldInfo);
        addReciprocalBoostString(boostParameter, weighting.getAverageClickCount(), PopularitySolrFieldNames.AVERAGE_CLICK_COUNT.get(), fieldInfo);
        addLinearInterpolationString(boostParameter, weighting.getBayesianRating(), PopularitySolrFieldNames.BAYESIAN_RATING.get(), fieldInfo);

        addIfString(boostParameter, weighting.getIsNew(), SolrFieldNames.IS_NEW.get());
        addIfString(boostParameter, weighting.getHasStock(), PopularitySolrFieldNames.HAS_STOCK.get());
        addIfString(boostParameter, weighting.getIsPromotionalProduct(), PopularitySolrFieldNames.IS_PROMOTIONAL_PRODUCT.get());

        return boostParameter;
    }

    private static void addReciprocalBoostString(List<String> boostParameter, int weight, String fieldName, Map<String, FieldStatsInfo> fieldInfo) {
        // Fields missing from the stats map add no term.
        if (fieldInfo.containsKey(fieldName)) {
            double maximum = (Double)fieldInfo.get(fieldName).getMax();
            // A maximum of (nearly) zero is skipped, because getReciprocalString divides 1 by it.
            if (Math.abs(maximum) > 0.0000001) {
                String reciprocal = getReciprocalString(1.5, maximum, fieldName);
                String param = getProductString(reciprocal, getUserFieldWeight(weight));
                boostParameter.add(param);
            }
        }
    }

    private static void addLinearInterpolationString(List<String> boostParameter, int weight, String fieldName, Map<String, FieldStatsInfo> fieldInfo) {
        if (fieldInfo.containsKey(fieldName)) {
            double minimum = (Double)fieldInfo.get(fieldName).getMin();
            double maximum = (Double)fieldInfo.get(fieldName).getMax();
            // Equal min and max would make the slope 1/(max-min) infinite, so no term is added.
            if (minimum < maximum) {
                // The slope and offset send min to 0 and max to 1, e.g. min 2, max 4 gives m=0.5,
                // c=-1, so 2→0 and 4→1.
                double m = 1.0 / (maximum - minimum);
                double c = -m*minimum;
                String linear = getLinearString(fieldName, m, c);
                String param = getProductString(linear, getUserFieldWeight(weight));
                boostParameter.add(param);
            }
        }
    }

    private static void addIfString(List<String> boostParameter, int weight, String fieldName) {
        // Only positive weights add an if-term; zero or negative weights leave the flag out.
        if (weight > 0)
            boostParameter.add(getIfString(fieldName, getUserFieldWeight(weight)));
    }

    private static double getUserFieldWeight(int weighting) {
        return (weighting / DENOMINATOR);
    }
    
    /**
     * Returns the {@code if} function in solr syntax
     */
    private static String getIfString(String fieldName, double userWeight) {
        return "if(" + fieldName + "," + userWeight + ",0)";
    }

    /**
     * Returns the {@code recip} function in solr syntax, summed with the curvature degree, that
     * maps the numbers from [0, infinity) to the interval from 0 to 1.5 (for c=1.5)
     */
    private static String getReciprocalString(double curvatureDegree, double maximum, String field) {

        // With curvature 1.5, a=-0.75 and b=0.5. recip gives a/(x/max+b), and the curvature is
        // then added. So x=0 gives -1.5+1.5=0, x=max gives -0.5+1.5=1, and large x approaches 1.5.
        double a = -curvatureDegree*curvatureDegree + curvatureDegree;
        double b = curvatureDegree - 1.0;
        double m = 1.0 / maximum;

        return "sum(recip(" + field + "," + m + "," + a + "," + b + ")," + curvatureDegree + ")";
    }

    /**
     * Returns the {@code linear} function in solr syntax that maps the numbers from [minimum, maximum) to the interval from 0 to 1
     */
    private static String getLinearString(String field, double m, double c) {
        return "linear(" + field + "," + m + "," + c + ")";
    }

    /**
     * Scales a function term by the user weight.
     */
    private static String getProductString(String field, double userWeight) {
        return "product(" + field + "," + userWeight + ")";
    }
}
