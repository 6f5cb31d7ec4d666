/*
 * Custom repository part that raises a product's daily click count in one Mongo upsert.
 */
package com.epages.search.popularity.clickcount;

import com.epages.commons.guid.GUID;
import com.mongodb.BasicDBObject;

import javax.inject.Inject;

import org.springframework.data.mongodb.core.MongoOperations;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

public final class ClickCountRepositoryImpl implements ClickCountRepositoryCustom {

    /**
     * A shared update document that adds 1 to the click count field.
     */
    private static final BasicDBObject INC_OBJECT = new BasicDBObject("$inc", new BasicDBObject(ClickCount.CLICK_COUNT_FIELDNAME, 1));
    private final MongoOperations mongoOps;

    @Inject
	public ClickCountRepositoryImpl(final MongoOperations mongoOps) {
        this.mongoOps = mongoOps;
    }

    @Override
    public ClickCountRepositoryCustom increment(ClickCountId id, GUID shopGuid) {
        // The match requires both the composite id and the shop GUID.
        Query query = Query.query(Criteria.where(ClickCount.ID).is(id)
                .and(ClickCount.SHOP_GUID_FIELDNAME).is(shopGuid));

        // _id is given as the key to leave out of the update, so only the $inc is applied.
        Update update = Update.fromDBObject(INC_OBJECT, ClickCount.ID);

        // When nothing matches, upsert inserts a new document built from the query fields with a
        // count of 1.
        mongoOps.upsert(query, update, ClickCount.COLLECTION_NAME);

        // Returns itself so calls can be chained.
        return this;
    }

}
