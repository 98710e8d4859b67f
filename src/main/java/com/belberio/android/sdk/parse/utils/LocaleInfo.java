/*
 * Returns the default locale's language and country codes, lowercased and cut to at most two
 * characters.
 */
package com.belberio.android.sdk.parse.utils;

import java.util.Locale;

public final class LocaleInfo {

    public static String getLanguage2() {
        String language = Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault());
        // A three-letter code such as "fil" becomes "fi". Shorter or empty codes are returned as
        // they are.
        return language.length() > 2 ? language.substring(0, 2) : language;
    }

    public static String getCountry2() {
        String country = Locale.getDefault().getCountry().toLowerCase(Locale.getDefault());
        // The country is empty when the default locale has none, and then an empty string is
        // returned.
        return country.length() > 2 ? country.substring(0, 2) : country;
    }

}
