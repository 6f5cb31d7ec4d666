/*
 * Contributes two product visitors and one document appender to the indexer's Guice set bindings,
 * so they run alongside whatever other plugins register.
 */
package com.epages.search.popularity;

import com.epages.index.appender.DocumentAppender;
import com.epages.metadata.product.reader.ProductVisitor;
import com.epages.plugin.AbstractPlugin;
import com.google.inject.multibindings.Multibinder;

/**
 * Registers the popularity readers and the popularity appender with the indexer.
 */
public class PopularityPlugin extends AbstractPlugin {

    @Override
    protected void configure() {
        // Set bindings add to what other modules bind to the same set, so these readers join the
        // existing visitors rather than replacing them.
        Multibinder<ProductVisitor> visitors = Multibinder.newSetBinder(binder(), ProductVisitor.class);
        visitors.addBinding().to(ProductPopularityReader.class);
        visitors.addBinding().to(SubproductPopularityReader.class);
        Multibinder.newSetBinder(binder(), DocumentAppender.class).addBinding().to(PopularityAppender.class);
    }
}
