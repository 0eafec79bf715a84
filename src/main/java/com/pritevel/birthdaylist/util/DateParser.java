package com.pritevel.birthdaylist.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * <p>
 * Singleton helper class that can parse <code>java.util.Date</code> objects from <code>String</code>s that represent a date in a known format in the system-default locale
 * </p>
 *
 * <p>
 * Obtain the singleton instance by calling {@link #getInstance()} and then call {@link #parse(String)} on the <code>DateParser</code> instance.
 * </p>
 */
public final class DateParser {

	/**
	 * Read once at class load; later changes to the default locale are not seen.
	 */
	private static final Locale defaultLocale = Locale.getDefault();
	private static final Locale isoLocale = Locale.US;
	/**
	 * SimpleDateFormat is not thread-safe, so these shared instances are only used inside blocks
	 * synchronized on themselves. Lenient by default, so "1990-13-01" rolls over to 1991-01-01.
	 */
	private static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", isoLocale);
	private static final SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", isoLocale);

	/** The static singleton instance of this class */
	private static DateParser instance = null;
	/** The available locales in this environment */
	private final Locale[] availableLocales;

	/**
	 * Constructs a new {@link DateParser} that will try all the available locales
	 */
	private DateParser() {
		this.availableLocales = Locale.getAvailableLocales();
		moveDefaultLocaleFirst(this.availableLocales);
	}

	/**
	 * Returns the singleton instance of this class
	 *
	 * @return the singleton instance of {@link DateParser}
	 */
	public static DateParser getInstance() {
		if (instance == null) {
			instance = new DateParser();
		}

		return instance;
	}

	/**
	 * Swaps the default locale to index 0 so it is tried first; the displaced locale takes its old
	 * slot.
	 */
	private static void moveDefaultLocaleFirst(final Locale[] locales) {
		for (int i = 0; i < locales.length; ++i) {
			if (locales[i] != null && locales[i].equals(defaultLocale)) {
				if (i > 0) {
					// swap `i` with 0
					final Locale tmp = locales[0];
					locales[0] = locales[i];
					locales[i] = tmp;
				}
				break;
			}
		}
	}

	/**
	 * Attempts to parse the specified date in all locales
	 *
	 * <p>
	 * The method will iterate over all available locales and try to parse the
	 * date using each of them consecutively.
	 * </p>
	 *
	 * @param dateString a <code>String</code> containing a date in a recognized format and locale
	 * @return the parsed date or <code>null</code> if the string format was not recognized in any of the available locales
	 */
	private Date parseWithAnyLocale(final String dateString) {
		// The first locale that parses wins, so ambiguous strings follow the default locale.
		for (Locale currentLocale : availableLocales) {
			final Date date = parseWithLocale(dateString, currentLocale);
			if (date != null) {
				return date;
			}
		}

		return null;
	}

	/**
	 * Attempts to parse the specified date in the specified locale
	 *
	 * @param dateString a <code>String</code> containing a date in a recognized format
	 * @param loc the locale in which the date is supposed to be written
	 * @return the parsed date or <code>null</code> if the string is invalid in the specified locale
	 */
	synchronized private static Date parseWithLocale(final String dateString, final Locale loc) {
		// Formats from the cache are shared; the class-level lock of this static synchronized
		// method serializes every parse on them.
		try {
			final DateFormat formatter = LocalizedDateFormats.forLocale(loc);
			return formatter.parse(dateString);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * @param dateString a String containing a date
	 * @return the parsed date or <code>null</code> if the string was <code>null</code> or its format was not recognized in any of the available locales
	 */
	public Date parse(String dateString) {
        try {
			if (dateString != null) {
				// dates without a year are given the year 1900
				if (dateString.length() == 7) {
					// "--03-15" becomes "1900-03-15".
					if (dateString.startsWith("--")) {
						dateString = "1900" + dateString.substring(1);
					}
				} else if (dateString.length() == 6) {
					// "-03-15" becomes "1900-03-15".
					if (dateString.startsWith("-")) {
						dateString = "1900" + dateString;
					}
				} else if (dateString.length() == 5) {
					// Any five-character string gets the prefix, e.g. "03-15" becomes
					// "1900-03-15".
					dateString = "1900-" + dateString;
				} else if (dateString.matches("[0-9]{2}\\.[0-9]{2}\\.[0-9]{4}")) {
					// Day first: "15.03.1990" becomes "1990-03-15".
					dateString = dateString.substring(6, 10) + "-" + dateString.substring(3, 5) + "-" + dateString.substring(0, 2);
				}
                else if (dateString.matches("[0-9]{2}/[0-9]{2}/[0-9]{4}")) {
                    // Also read day first: "15/03/1990" becomes "1990-03-15", never month/day.
                    dateString = dateString.substring(6, 10) + "-" + dateString.substring(3, 5) + "-" + dateString.substring(0, 2);
                }
                else if (dateString.matches("[0-9]{8}")) {
                    // "19900315" becomes "1990-03-15".
                    dateString = dateString.substring(0, 4) + "-" + dateString.substring(4, 6) + "-" + dateString.substring(6, 8);
                }

				// Every "0000" but a zone offset's ("+0000") is replaced wherever it occurs, e.g.
				// "0000-03-15" becomes "1900-03-15".
				if (dateString.contains("0000")) {
					dateString = dateString.replaceAll("(?<![+-])0000", "1900");
				}

                // Strings of 20 or more characters are treated as date-time; a trailing Z becomes
                // "+0000" to fit the Z pattern, and a space at index 10 becomes "T".
                if (dateString.length() >= 20) { // e.g. 2018-01-29T00:00:00.000Z
                    String dateTimeString = dateString;
                    dateTimeString = dateTimeString.trim();

                    if (dateTimeString.endsWith("Z")) {
                        dateTimeString = dateString.substring(0, dateTimeString.length() - 1)
                                + "+0000";
                    }

                    if (dateString.charAt(10) == ' ') {
                        dateTimeString = dateTimeString.substring(0, 10) + "T" + dateTimeString.substring(11);
                    }
                    try {
                        synchronized (isoDateTimeFormat) {
                            return isoDateTimeFormat.parse(dateTimeString);
                        }
                    } catch (Exception e) {
                        synchronized (isoDateFormat) {
                            return isoDateFormat.parse(dateString);
                        }
                    }
                } else {
                    synchronized (isoDateFormat) {
                        return isoDateFormat.parse(dateString);
                    }
                }
			} else {
				return null;
			}
		} catch (Exception e) {
			// Any failure in the ISO path tries every locale's MEDIUM format on the rewritten
			// string, not the caller's original.
			return parseWithAnyLocale(dateString);
		}
	}

	/**
	 * A storage for instances of {@link DateFormat} using common options for the system-default locale or specific locales
	 */
	private static abstract class LocalizedDateFormats {
		/** The cache that stores the instances of {@link DateFormat} which will be reused across all instances of {@link DateParser} */
		private static final Map cache = new HashMap();

		/**
		 * Retrieves an instance of {@link DateFormat} for the provided locale
		 * @param loc the locale that should be used by the formatter
		 * @return an instance of {@link DateFormat} for the given locale
		 */
		static DateFormat forLocale(final Locale loc) {
			return createFormat(loc);
		}

		/**
		 * Returns the cached instance of {@link DateFormat} for the provided locale or creates and caches a new one
		 *
		 * @param loc the locale that should be used by the formatter
		 * @return an instance of {@link DateFormat} for the given locale
		 */
		synchronized private static DateFormat createFormat(final Locale loc) {
			// Non-lenient formats per locale, created once and reused, so impossible dates such as
			// February 30 are rejected.
			if (cache.containsKey(loc)) {
				return (DateFormat) cache.get(loc);
			}

			// MEDIUM style, e.g. "Mar 15, 1990" in US English.
			final DateFormat inst = DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, loc);
			inst.setLenient(false);
			cache.put(loc, inst);

			return inst;
		}
	}

}
