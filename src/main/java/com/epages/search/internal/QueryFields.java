package com.epages.search.internal;

import com.epages.search.internal.queryfield.QueryField;

import java.util.ArrayList;

/**
 * The query fields of one language, in their configured order.
 */
final class QueryFields extends ArrayList<QueryField> {

  private static final long serialVersionUID = 1L;
}
