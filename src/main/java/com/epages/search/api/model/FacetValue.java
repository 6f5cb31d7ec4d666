package com.epages.search.api.model;

/**
 * One value of a facet with the number of matches: a field value, or for a slider the range of
 * the matches and the range selected by the filter.
 */
public class FacetValue {
    private final long matches;
    private final String name;
    private final String label;
    private final String value;
    private final DoubleRange range;
    private DoubleRange selectedRange;

    public FacetValue(long matches, String name, String label, String value) {
        this(matches, name, label, value, null);
    }

    public FacetValue(long matches, String name, String label, DoubleRange range) {
        this(matches, name, label, null, range);
    }

    private FacetValue(long matches, String name, String label, String value, DoubleRange range) {
        this.matches = matches;
        this.name = name;
        this.label = label;
        this.value = value;
        this.range = range;
    }

    public long getMatches() {
        return matches;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public DoubleRange getRange() {
        return range;
    }

    public DoubleRange getSelectedRange() {
        return selectedRange;
    }

    public void setSelectedRange(DoubleRange selectedRange) {
        this.selectedRange = selectedRange;
    }
}
