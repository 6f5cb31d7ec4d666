package com.epages.search.internal.queryfield;

/**
 * A Solr field to query with its boost, written as Solr's "qf" expects it: "name^boost".
 */
public final class QueryField {

  private final String name;

  private final float boost;

  QueryField(String name, float boost) {
    this.name = name;
    this.boost = boost;
  }

  public float getBoost() {
    return boost;
  }

  @Override
  public String toString() {
    return name + "^" + boost;
  }
}
