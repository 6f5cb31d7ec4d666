package com.epages.search.api;

/**
 * Which facets a search answers: none, the standard ones, or those and the shop's custom attributes.
 */
public enum FacetMode {
    NO_FACETS, STANDARD_FACETS, ALL_FACETS
}
