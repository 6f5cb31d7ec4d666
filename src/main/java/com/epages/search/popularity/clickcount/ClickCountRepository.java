/*
 * Spring Data CRUD repository for ClickCount that also carries the custom increment method.
 */
package com.epages.search.popularity.clickcount;

import com.epages.commons.guid.GUID;

import java.time.LocalDate;
import java.util.Collection;

import org.springframework.data.mongodb.repository.Query;
import org.springframework.data.repository.CrudRepository;

public interface ClickCountRepository  extends CrudRepository<ClickCount, ClickCountId>, ClickCountRepositoryCustom {

    /**
     * ?0 is the product GUID and ?1 the start date; documents dated on or after that day match.
     */
    @Query("{ $and: [{ '_id.productGuid': ?0 }, {'_id.date': { $gte: ?1 }}]}")
    Collection<ClickCount> findClicksByProductGuidAndFromDate(GUID productGuid, LocalDate from);

}
