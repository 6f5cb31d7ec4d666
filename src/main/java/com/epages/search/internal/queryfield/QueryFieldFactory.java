package com.epages.search.internal.queryfield;

/**
 * Creates query fields from the tokens of the query field settings.
 */
public final class QueryFieldFactory {

  private static final float DEFAULT_BOOST = 1f;

  private QueryFieldFactory() {
  }

  /**
   * The boost is the token's part after "^", 1 when there is none. Wildcard support does not
   * change the field: edismax sends the same query to every field.
   */
  public static QueryField createQueryField(String fieldName,
      String[] fieldNameAndBoost, boolean supportsWildcard) {
    float boost = fieldNameAndBoost.length > 1
        ? Float.parseFloat(fieldNameAndBoost[1]) : DEFAULT_BOOST;
    return new QueryField(fieldName, boost);
  }
}
