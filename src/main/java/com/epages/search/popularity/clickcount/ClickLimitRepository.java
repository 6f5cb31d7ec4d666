package com.epages.search.popularity.clickcount;

import org.springframework.data.repository.CrudRepository;

/**
 * Daily click counts per IP.
 */
public interface ClickLimitRepository extends CrudRepository<ClickLimit, String> {
}
