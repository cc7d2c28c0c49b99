/*
 * Text checks and formatting: null-safe emptiness and pattern tests for URLs, phone numbers and
 * ids, two-decimal amounts, and HTML styling.
 */
package com.calvalia.hycoin.util;

import android.text.Html;

import java.util.Locale;

public class StringUtils {

    public static boolean isEmpty(String text) {
        // Whitespace counts as content, so " " is not empty.
        return text == null || text.length() == 0;
    }

    /**
     * A full http or https URL, as opposed to a path under the web root.
     */
    public static boolean isUrl(String text) {
        return text != null && text.matches("(?i)^https?://.+");
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhone(String text) {
        return text != null && text.matches("^1\\d{10}$");
    }

    /**
     * A user id is all digits.
     */
    public static boolean isUserId(String text) {
        // An empty string fails, because \d+ needs at least one digit.
        return text != null && text.matches("^\\d+$");
    }

    public static String formatAmount(double amount) {
        // Locale.US fixes the decimal point: 3.456 becomes "3.46" even where the device locale
        // uses a comma.
        return String.format(Locale.US, "%.2f", amount);
    }

    /**
     * Text with simple HTML style tags rendered as spans.
     */
    @SuppressWarnings("deprecation")
    public static CharSequence styleText(String text) {
        return Html.fromHtml(text);
    }
}
