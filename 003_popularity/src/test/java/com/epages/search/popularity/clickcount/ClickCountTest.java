package com.epages.search.popularity.clickcount;

import static org.junit.Assert.assertEquals;

import com.epages.commons.guid.GUID;
import com.epages.plugin.PluginHost;

import java.time.LocalDate;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.data.mongodb.core.MongoOperations;

/**
 * Counting clicks and reading a product's clicks of the last 30 days through the host's injector.
 */
public class ClickCountTest {

    private static final GUID SHOP = new GUID("00000000-0000-4000-8000-000000000001");
    private static PluginHost host;
    private static ClickCountResource resource;

    @BeforeClass
    public static void start() throws Exception {
        host = new PluginHost(new PropertiesConfiguration("stubs/host.properties"));
        resource = host.getInjector().getInstance(ClickCountResource.class);
    }

    @AfterClass
    public static void stop() {
        host.close();
    }

    @Test
    public void clicksAreCountedPerProduct() {
        click("10.0.0.1", "a", 3);
        click("10.0.0.1", "b", 2);

        assertEquals(3, (int) resource.getClickCount(new GUID("a")));
        assertEquals(2, (int) resource.getClickCount(new GUID("b")));
    }

    @Test
    public void noIpCountsNothingAndAnIpAtMostTheDailyLimit() {
        click(null, "c", 1);
        click(" ", "c", 1);
        assertEquals(0, (int) resource.getClickCount(new GUID("c")));

        click("10.0.0.2", "c", ClickLimitServiceImpl.MAX_CLICKS_PER_DAY + 2);
        click("10.0.0.3", "c", 1);
        assertEquals(ClickLimitServiceImpl.MAX_CLICKS_PER_DAY + 1, (int) resource.getClickCount(new GUID("c")));
    }

    @Test
    public void onlyClicksOfTheLast30DaysCount() {
        MongoOperations mongo = host.getInjector().getInstance(MongoOperations.class);
        mongo.insert(clickCount(31, 5));
        mongo.insert(clickCount(29, 2));
        click("10.0.0.4", "d", 1);

        assertEquals(3, (int) resource.getClickCount(new GUID("d")));
    }

    private static ClickCount clickCount(int daysAgo, int clicks) {
        ClickCountId id = new ClickCountId(new GUID("d"));
        id.setDate(LocalDate.now().minusDays(daysAgo).atStartOfDay());
        ClickCount count = new ClickCount();
        count.setId(id);
        count.setShopGuid(SHOP);
        count.setClickCount(clicks);
        return count;
    }

    private static void click(String ip, String product, int times) {
        for (int i = 0; i < times; i++) {
            resource.clickCountJSONP(ip, SHOP, new GUID(product));
        }
    }
}
