/*
 * Turns a range of numeric strings into a widened range of whole-number strings. Each bound is
 * parsed, then the lower bound is floored and the upper bound ceiled before DoubleStringConverter
 * formats them back to text.
 */
package com.epages.search.internal;

import com.epages.search.api.model.DoubleRange;

import java.util.Locale;

import javax.inject.Inject;

public final class DoubleRangeRounder {

  private final DoubleStringConverter converter;

  @Inject
  public DoubleRangeRounder(DoubleStringConverter converter) {
    this.converter = converter;
  }

  /**
   * Null bounds stay null. For example, min 12.3 and max 19.2 floor and ceil to 12.0 and 20.0 and
   * are formatted as "12" and "20", so the range is only ever widened.
   */
  public DoubleRange getRounded(Double min, Double max) {

    String lower = (min != null)
        ? this.converter.format(Math.floor(min)) : null;

    String upper = (max != null)
        ? this.converter.format(Math.ceil(max)) : null;

    final DoubleRange roundedRange = new DoubleRange();

    roundedRange.setLower(lower);
    roundedRange.setUpper(upper);

    return roundedRange;
  }

  public DoubleRange getRounded(DoubleRange range, Locale locale) {

    Double minDouble = getLower(range.getLower(), locale);
    Double maxDouble = getUpper(range.getUpper(), locale);

    return getRounded(minDouble, maxDouble);
  }

  private Double getLower(String lower, Locale locale) {
    return getDouble(lower, locale);
  }

  private Double getUpper(String upper, Locale locale) {
    return getDouble(upper, locale);
  }

  /**
   * Dot-decimal text such as "12.5" is parsed first, and the locale is tried only if that fails,
   * so "12,5" with a German locale still gives 12.5. Text that neither parser can read yields
   * null.
   */
  public Double getDouble(String number, Locale locale) {

    if (number == null) {
      return null;
    }

    try {
      return Double.valueOf(number);
    } catch (NumberFormatException e) {
      return converter.parseTo(number, locale);
    }
  }

}
