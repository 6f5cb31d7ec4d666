/*
 * Starts a plugin host with its HTTP server and drives the click counter over plain GET requests.
 * A jsonp request counts one click of a product, and a request for the product's GUID answers the
 * count as text. Counts are kept across tests, so each test uses its own product GUID, a to d.
 * Before each test all ClickLimit documents are removed, because every request comes from the same
 * local address and would otherwise reach the daily limit.
 */
package com.epages.search.popularity.clickcount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.epages.commons.guid.GUID;
import com.epages.plugin.PluginHost;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.util.Scanner;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.data.mongodb.core.MongoOperations;
import org.springframework.data.mongodb.core.query.Query;

/**
 * Counting clicks and reading a product's clicks of the last 30 days over the host's HTTP server.
 */
public class ClickCountTest {

    private static final GUID SHOP = new GUID("00000000-0000-4000-8000-000000000001");
    private static final String CLICKCOUNT = "http://127.0.0.1:8089/product/Store/" + SHOP + "/clickcount/";
    private static PluginHost host;

    @BeforeClass
    public static void start() throws Exception {
        host = new PluginHost(new PropertiesConfiguration("stubs/host.properties"));
        host.serve();
    }

    @Before
    public void forgetTodaysClicksPerIp() {
        // An empty Query matches every document, so this clears the limits of all addresses.
        host.getInjector().getInstance(MongoOperations.class).remove(new Query(), ClickLimit.class);
    }

    @AfterClass
    public static void stop() {
        host.close();
    }

    @Test
    public void clicksAreCountedPerProduct() throws IOException {
        click("a", 3);
        click("b", 2);

        assertEquals("3", get("a"));
        assertEquals("2", get("b"));
    }

    @Test
    public void theCallersAddressCountsAtMostTheDailyLimitWhateverIpItNames() throws IOException {
        for (int i = 0; i < ClickLimitServiceImpl.MAX_CLICKS_PER_DAY + 2; i++) {
            // Each request names another IP but comes from the same caller, and the jsonp answer
            // is an empty body.
            assertEquals("", get("jsonp?IP=10.0.1." + i + "&productGUID=c&callback=cb"));
        }
        // Only MAX_CLICKS_PER_DAY of the MAX_CLICKS_PER_DAY + 2 clicks were counted.
        assertEquals(String.valueOf(ClickLimitServiceImpl.MAX_CLICKS_PER_DAY), get("c"));
    }

    @Test
    public void noIpCountsNothingAndEachIpHasItsOwnLimit() {
        ClickLimitService limits = host.getInjector().getInstance(ClickLimitService.class);
        assertFalse(limits.checkIp(null));
        assertFalse(limits.checkIp(" "));
        for (int i = 0; i < ClickLimitServiceImpl.MAX_CLICKS_PER_DAY; i++) {
            limits.checkIp("10.0.0.2");
        }
        assertFalse(limits.checkIp("10.0.0.2"));
        assertTrue(limits.checkIp("10.0.0.3"));
    }

    @Test
    public void onlyClicksOfTheLast30DaysCount() throws IOException {
        MongoOperations mongo = host.getInjector().getInstance(MongoOperations.class);
        // Inserted straight into MongoDB for product d: 5 clicks 31 days ago and 2 clicks 29 days
        // ago. With one click today the count is 2 + 1 = 3, and the 5 falls outside the window.
        mongo.insert(clickCount(31, 5));
        mongo.insert(clickCount(29, 2));
        click("d", 1);

        assertEquals("3", get("d"));
    }

    private static ClickCount clickCount(int daysAgo, int clicks) {
        ClickCountId id = new ClickCountId(new GUID("d"));
        // Dates the count at midnight of the day that lies daysAgo days back.
        id.setDate(LocalDate.now().minusDays(daysAgo).atStartOfDay());
        ClickCount count = new ClickCount();
        count.setId(id);
        count.setShopGuid(SHOP);
        count.setClickCount(clicks);
        return count;
    }

    private static void click(String product, int times) throws IOException {
        for (int i = 0; i < times; i++) {
            get("jsonp?productGUID=" + product + "&callback=cb");
        }
    }

    private static String get(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(CLICKCOUNT + path).openConnection();
        // The delimiter \A makes the whole body one token. An empty body has none, so hasNext is
        // false and "" is returned. An error status makes getInputStream throw.
        try (Scanner body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return body.hasNext() ? body.next() : "";
        }
    }
}
