/*
 * Converts doubles to and from text: formatting always uses English symbols, while parsing uses
 * the caller's locale.
 */
package com.epages.search.internal;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

import javax.inject.Inject;

public final class DoubleStringConverter {

  @Inject
  public DoubleStringConverter() {
  }

  /**
   * The "#.#" pattern keeps at most one fraction digit and drops a zero fraction, so 20.0 becomes
   * "20" and 12.34 becomes "12.3".
   */
  public String format(Double number) {

    final DecimalFormat decimalFormat = new DecimalFormat("#.#",
        DecimalFormatSymbols.getInstance(Locale.ENGLISH));

    return decimalFormat.format(number);
  }

  /**
   * A leading number is taken even if other text follows it, so "12abc" gives 12; null is returned
   * only when no number can be read.
   */
  public Double parseTo(String number, Locale locale) {

    try {
      return DecimalFormat.getNumberInstance(locale).parse(number)
          .doubleValue();

    } catch (ParseException e) {
      return null;
    }
  }
}
