/*
 * Guice module that wires the search plugin. It binds the search and suggest resources, the
 * searcher, the query helpers and the configuration as singletons, and it logs calls on
 * SearchResource through an interceptor. It also installs two private cache modules, each exposing
 * only a qualified Cache of query fields, so the @Search and @Suggest caches can each use their
 * own ResourceBuilder without the two builder bindings clashing.
 */
package com.epages.search.internal;

import com.epages.commons.builder.ResourceBuilder;
import com.epages.commons.cache.Cache;
import com.epages.commons.cache.LookupStatic;
import com.epages.commons.plugin.Plugin;
import com.epages.search.MultiGroupSuggester;
import com.epages.search.api.Searcher;
import com.epages.search.api.model.ProductResult;
import com.epages.search.solr.FilterQueryUtility;
import com.epages.search.solr.MultiGroupSuggesterImpl;
import com.epages.search.solr.ProductSearcherImpl;
import com.epages.search.solr.SearchQueryBuilder;
import com.epages.search.solr.SearchQueryBuilderImpl;
import com.epages.search.solr.SolrDocumentToProductConverter;
import com.epages.search.solr.SolrQueryFactory;
import com.epages.search.solr.SuggestQueryBuilder;
import com.epages.solrclient.document.SolrDocumentToItemConverter;
import com.google.inject.AbstractModule;
import com.google.inject.PrivateModule;
import com.google.inject.Scopes;
import com.google.inject.TypeLiteral;
import com.google.inject.matcher.Matchers;

import java.lang.annotation.Annotation;

import org.aopalliance.intercept.MethodInterceptor;

public final class SearchPlugin extends AbstractModule implements Plugin {

  @Override
  protected void configure() {
    // Every method of SearchResource is intercepted, but only on instances Guice creates. The
    // class matcher compares exactly, so subclasses are not matched.
    bindInterceptor(
        Matchers.only(SearchResource.class),
        Matchers.any(),
        new MethodInterceptor[] {new JMeterLoggingInterceptor()});

    bind(SearchResource.class).in(Scopes.SINGLETON);

    bind(SuggestResource.class).in(Scopes.SINGLETON);
    bind(Searcher.class).to(ProductSearcherImpl.class).in(Scopes.SINGLETON);
    bind(FilterQueryUtility.class).to(FilterQueryUtilityImpl.class)
        .in(Scopes.SINGLETON);

    // The anonymous TypeLiteral subclass keeps the generic argument, so this binding applies only
    // to converters of ProductResult.
    bind(
        new TypeLiteral<SolrDocumentToItemConverter<ProductResult>>() {
        }).to(SolrDocumentToProductConverter.class).in(Scopes.SINGLETON);

    bind(SearchConfig.class).to(SearchConfigImpl.class).in(Scopes.SINGLETON);

    bind(SearchQueryBuilder.class).to(SearchQueryBuilderImpl.class).in(Scopes.SINGLETON);
    bind(MultiGroupSuggester.class).to(MultiGroupSuggesterImpl.class).in(Scopes.SINGLETON);

    bind(SolrQueryFactory.class).to(VisibleLuceneQueryFactory.class).in(Scopes.SINGLETON);
    bind(SuggestQueryBuilder.class).to(SuggestSolrQueryBuilder.class).in(Scopes.SINGLETON);

    // The builder bound here stays private to this module and is visible only to the @Search
    // cache.
    install(new CacheModule(Search.class) {

      @Override
      void bindResourceBuilder() {
        bind(new TypeLiteral<ResourceBuilder<String, QueryFields>>() {
            }).to(SearchConfigImpl.SearchQueryFieldsBuilder.class).in(
            Scopes.SINGLETON);
      }
    });
    install(new CacheModule(Suggest.class) {

      @Override
      void bindResourceBuilder() {
        bind(new TypeLiteral<ResourceBuilder<String, QueryFields>>() {
            }).to(SearchConfigImpl.SuggestQueryFieldsBuilder.class).in(
            Scopes.SINGLETON);
      }
    });
  }

  /**
   * Subclasses supply the qualifier annotation and, through bindResourceBuilder, the builder for
   * their own private environment.
   */
  abstract static class CacheModule extends PrivateModule {

    private final Class<? extends Annotation> annotation;

    CacheModule(Class<? extends Annotation> annotation) {
      this.annotation = annotation;
    }

    @Override
    protected void configure() {
      bind(new TypeLiteral<Cache<String, QueryFields>>() {
      }).annotatedWith(annotation)
          .to(new TypeLiteral<LookupStatic<String, QueryFields>>() {
          }).in(Scopes.SINGLETON);
      // Only the annotated cache leaves the private module; the builder binding stays hidden,
      // which lets both modules bind the same builder type.
      expose(new TypeLiteral<Cache<String, QueryFields>>() {
      }).annotatedWith(annotation);
      bindResourceBuilder();
    }

    abstract void bindResourceBuilder();
  }
}
