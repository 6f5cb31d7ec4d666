/*
 * Binds the three boost services as singletons, so every injection point shares one instance each
 * of the weighting reader, the stats reader and the boost query setter.
 */
package com.epages.search.popularity.boost;

import com.epages.plugin.AbstractPlugin;
import com.epages.search.solr.BoostQuerySetter;

import javax.inject.Singleton;

/**
 * Binds the popularity boost, which the search query builder then applies.
 */
public class BoostPlugin extends AbstractPlugin {

    @Override
    protected void configure() {
        bind(WeightingService.class).to(WeightingServiceImpl.class).in(Singleton.class);
        bind(FieldStatsInfoService.class).to(FieldStatsInfoServiceImpl.class).in(Singleton.class);
        bind(BoostQuerySetter.class).to(BoostQuerySetterImpl.class).in(Singleton.class);
    }
}
