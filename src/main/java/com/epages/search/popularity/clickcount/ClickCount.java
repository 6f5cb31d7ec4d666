/*
 * MongoDB document in the "clickcount" collection holding a click count per product per day, along
 * with the owning shop's GUID. The compound indexes on the id's product GUID and date support
 * lookups by product and by date range.
 */
package com.epages.search.popularity.clickcount;

import com.epages.commons.guid.GUID;

import org.springframework.data.mongodb.core.index.CompoundIndex;
import org.springframework.data.mongodb.core.index.CompoundIndexes;
import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Persistent class for storing a click count for product guid. Additional is
 * stored the date when this object was modified for expiration management.
 */
@CompoundIndexes({
  @CompoundIndex(name="guid_idx", def="{'_id.productGuid' : 1}"),
  @CompoundIndex(name="date_idx", def="{'_id.date' : 1}")
})
@Document(collection = ClickCount.COLLECTION_NAME)
public class ClickCount {

	// These names are used as raw strings in Mongo criteria and update objects, so they must match
	// the stored field names.
	static final String COLLECTION_NAME = "clickcount";
	static final String ID = "_id";
	static final String CLICK_COUNT_FIELDNAME = "clickCount";
    static final String SHOP_GUID_FIELDNAME = "shopGuid";

    /** days in seconds */
    static final int THIRTY_DAYS_IN_SECS = 30 * 24 * 3600;
    // 31 * 24 * 3600 = 2,678,400 seconds.
    static final int THIRTY_ONE_DAYS_IN_SECS = 31 * 24 * 3600;

    // A composite key of product GUID and day, so each product has at most one document per day.
    private ClickCountId id;

    @Indexed
    private GUID shopGuid;

    private int clickCount;

    public ClickCountId getId() {
		return id;
	}

	public void setId(ClickCountId id) {
		this.id = id;
	}

	public GUID getShopGuid() {
        return shopGuid;
    }

    public void setShopGuid(GUID shopGuid) {
        this.shopGuid = shopGuid;
    }

    public int getClickCount() {
		return clickCount;
	}

	public void setClickCount(int clickCount) {
		this.clickCount = clickCount;
	}
}
