// Stand-in for the maker's platform: hosts the plugins with an embedded Solr, an in-memory MongoDB,
// an H2 shop database and a Jersey server.
package com.epages.plugin;

import com.epages.datasource.DataSourceLookup;
import com.epages.index.Indexer;
import com.epages.index.appender.DocumentAppender;
import com.epages.index.appender.DocumentValueAppender;
import com.epages.index.appender.SingleDocumentValueAppender;
import com.epages.metadata.product.attribute.AttributeService;
import com.epages.metadata.product.category.CategoryService;
import com.epages.metadata.product.reader.ProductVisitor;
import com.epages.search.internal.SearchPlugin;
import com.epages.search.popularity.PopularityPlugin;
import com.epages.search.popularity.boost.BoostPlugin;
import com.epages.search.popularity.clickcount.ClickCountPlugin;
import com.epages.solrclient.core.CoreLookup;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Names;
import com.mongodb.MongoClient;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Statement;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.io.FileUtils;
import org.apache.solr.client.solrj.SolrClient;
import org.apache.solr.client.solrj.embedded.EmbeddedSolrServer;
import org.apache.solr.core.CoreContainer;
import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.grizzly.http.server.HttpServer;
import org.glassfish.jersey.grizzly2.servlet.GrizzlyWebContainerFactory;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.servlet.ServletContainer;
import org.h2.jdbcx.JdbcDataSource;
import org.springframework.data.mongodb.core.MongoOperations;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.repository.support.MongoRepositoryFactory;
import org.springframework.data.repository.core.support.RepositoryFactorySupport;

/**
 * Starts the shop database, Solr and MongoDB from the settings, creates the injector of all plugins
 * and indexes the configured shop; serve() then serves every bound JAX-RS resource.
 */
public class PluginHost {
    private static final String[] SOLR_FILES = { "solr.xml", "products/core.properties",
            "products/conf/solrconfig.xml", "products/conf/schema.xml" };

    private final Configuration config;
    private final Connection shopDb;
    private final Path solrHome;
    private final CoreContainer coreContainer;
    private final EmbeddedSolrServer solr;
    private final MongoServer mongoServer;
    private final MongoClient mongoClient;
    private final Injector injector;
    private HttpServer httpServer;

    public PluginHost(Configuration config) {
        this.config = config;
        try {
            JdbcDataSource dataSource = new JdbcDataSource();
            dataSource.setURL(config.getString("shopdb.url"));
            shopDb = dataSource.getConnection(); // keeps the in-memory database open
            try (Statement statement = shopDb.createStatement()) {
                statement.execute("RUNSCRIPT FROM 'classpath:/shopdb/schema.sql'");
                statement.execute("RUNSCRIPT FROM 'classpath:/shopdb/data.sql'");
            }

            solrHome = Files.createTempDirectory("solr");
            for (String file : SOLR_FILES) {
                Path target = solrHome.resolve(file);
                Files.createDirectories(target.getParent());
                try (InputStream in = PluginHost.class.getResourceAsStream("/solr/" + file)) {
                    Files.copy(in, target);
                }
            }
            coreContainer = CoreContainer.createAndLoad(solrHome);
            String core = config.getString("solr.core");
            solr = new EmbeddedSolrServer(coreContainer, core);

            String mongoHost = config.getString("mongo.host");
            mongoServer = new MongoServer(new MemoryBackend());
            mongoServer.bind(mongoHost, config.getInt("mongo.port"));
            mongoClient = new MongoClient(mongoHost, mongoServer.getLocalAddress().getPort());
            MongoTemplate mongo = new MongoTemplate(mongoClient, config.getString("mongo.database"));

            injector = Guice.createInjector(new SearchPlugin(), new ClickCountPlugin(), new PopularityPlugin(),
                    new BoostPlugin(), new AbstractModule() {
                        @Override
                        protected void configure() {
                            bind(Configuration.class).toInstance(config);
                            bind(SolrClient.class).toInstance(solr);
                            bind(CoreLookup.class).toInstance(() -> core);
                            bind(DataSourceLookup.class).toInstance(dsName -> dataSource);
                            bind(CategoryService.class).toInstance(new ShopCategoryService(dataSource));
                            bind(AttributeService.class).toInstance(new ShopAttributeService(dataSource));
                            bind(MongoOperations.class).toInstance(mongo);
                            bind(RepositoryFactorySupport.class).toInstance(new MongoRepositoryFactory(mongo));
                            bind(DocumentValueAppender.class).annotatedWith(Names.named("single"))
                                    .to(SingleDocumentValueAppender.class);
                            Multibinder.newSetBinder(binder(), ProductVisitor.class);
                            Multibinder.newSetBinder(binder(), DocumentAppender.class);
                        }
                    });
            injector.getInstance(Indexer.class).index(config.getString("index.dsName"), config.getInt("index.shopId"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public Injector getInjector() {
        return injector;
    }

    /**
     * Serves the instances of the bound classes annotated with @Path on the configured address.
     */
    public void serve() {
        ResourceConfig resources = new ResourceConfig().register(JacksonFeature.class);
        for (Key<?> key : injector.getBindings().keySet()) {
            if (key.getTypeLiteral().getRawType().isAnnotationPresent(javax.ws.rs.Path.class)) {
                resources.register(injector.getInstance(key));
            }
        }
        try {
            httpServer = GrizzlyWebContainerFactory.create(URI.create(config.getString("host.uri")),
                    new ServletContainer(resources), null, null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void close() {
        if (httpServer != null) {
            httpServer.shutdownNow();
        }
        try {
            solr.close();
            coreContainer.shutdown();
            mongoClient.close();
            mongoServer.shutdownNow();
            shopDb.close();
            FileUtils.deleteDirectory(solrHome.toFile());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the host with the settings file given as the first argument until the JVM stops.
     */
    public static void main(String[] args) throws Exception {
        PluginHost host = new PluginHost(new PropertiesConfiguration(args[0]));
        Runtime.getRuntime().addShutdownHook(new Thread(host::close));
        host.serve();
        System.out.println("Serving " + host.config.getString("host.uri"));
        Thread.currentThread().join();
    }
}
