/*
 * Composite key for ClickCount: a product GUID plus the start of the day on which it was created.
 */
package com.epages.search.popularity.clickcount;

import com.epages.commons.guid.GUID;
import com.epages.commons.time.SystemTime;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * Id entities for {@link ClickCount}
 */
public class ClickCountId implements Serializable {

    /**
     * Needed because the id is Serializable.
     */
    private static final long serialVersionUID = -3268389310309260025L;

    private GUID productGuid;

    private LocalDateTime date;

    public ClickCountId(final GUID productGuid) {
        this.productGuid = productGuid;
        // The current system time is cut to midnight, so every click on a product during one day
        // maps to the same id, e.g. 14:35 becomes 00:00 of that day.
        this.date = SystemTime.asLocalDateTimeJava8().toLocalDate().atStartOfDay();
    }

    public GUID getProductGuid() {
        return productGuid;
    }

    public void setProductGuid(final GUID productGuid) {
        this.productGuid = productGuid;
    }

    public LocalDateTime getDate() {
        return date;
    }

    public void setDate(LocalDateTime date) {
        this.date = date;
    }

}
