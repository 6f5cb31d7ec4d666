package com.epages.search.solr.facets.setter;

import com.epages.index.entities.SolrFieldNames;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.common.params.FacetParams;

/**
 * Facet parameters of the setters. Filters are tagged with their field name, so a facet excludes
 * its own field's filter by that tag.
 */
final class SolrFacetedQueryUtils {

	private static final String CATEGORY_PATH = SolrFieldNames.CATEGORY_PATH.get();
	private static final String INV_SUFFIX = "_INV";

	private SolrFacetedQueryUtils() {
	}

	/**
	 * The first level of the category paths, under the key "CategoryPath".
	 */
	static String getRootCategoryFacetField() {
		return getCategoryFacetField(CATEGORY_PATH, "1/");
	}

	/**
	 * The category paths under the prefix, under the key "CategoryPath_<id>".
	 */
	static String getCategoryFacetField(int id, String prefix) {
		return getCategoryFacetField(CATEGORY_PATH + "_" + id, prefix);
	}

	private static String getCategoryFacetField(String key, String prefix) {
		return "{!ex=" + SolrFieldNames.CATEGORY_ID.get() + " key=" + key + " facet.prefix=" + prefix + "}" + CATEGORY_PATH;
	}

	static void addFacetFieldWithExcludeTag(SolrQuery query, String field) {
		query.addFacetField("{!ex=" + field + "}" + field);
	}

	static void setFacetSortIndex(SolrQuery query, String field) {
		query.set("f." + field + "." + FacetParams.FACET_SORT, FacetParams.FACET_SORT_INDEX);
	}

	static void setFacetMethod(SolrQuery query, String field) {
		query.set("f." + field + "." + FacetParams.FACET_METHOD, FacetParams.FACET_METHOD_enum);
	}

	/**
	 * The smallest value of the field and of its negated twin: the bounds of a slider.
	 */
	static void addStatsField(SolrQuery query, String field) {
		for (String facetField : new String[] { field, field + INV_SUFFIX }) {
			query.addFacetField("{!ex=" + field + "}" + facetField);
			setFacetSortIndex(query, facetField);
			query.set("f." + facetField + "." + FacetParams.FACET_LIMIT, 1);
		}
	}

	/**
	 * Counts the matches that have the field, under the key of the field's name.
	 */
	static void addFacetQuery(SolrQuery query, String field) {
		query.addFacetQuery("{!ex=" + field + " key=" + field + "}" + field + ":[* TO *]");
	}
}
