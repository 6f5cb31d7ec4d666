package com.epages.search.popularity.clickcount;

import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Persistent count of the clicks of one IP on one day; the id joins both.
 */
@Document(collection = ClickLimit.COLLECTION_NAME)
public class ClickLimit {

    static final String COLLECTION_NAME = "clicklimit";

    private String id;

    private int count;

    ClickLimit() {
    }

    ClickLimit(String id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    void increment() {
        count++;
    }
}
