package com.epages.search.api.model;

/**
 * A range of numbers kept as written; a null bound is open.
 */
public class DoubleRange {
    public static final DoubleRange EMPTY = new DoubleRange();

    private String lower;
    private String upper;

    public String getLower() {
        return lower;
    }

    public void setLower(String lower) {
        this.lower = lower;
    }

    public String getUpper() {
        return upper;
    }

    public void setUpper(String upper) {
        this.upper = upper;
    }

    public boolean isEmpty() {
        return lower == null && upper == null;
    }
}
