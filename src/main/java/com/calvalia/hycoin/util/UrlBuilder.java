/*
 * Builds a URL with the given query parameters appended in the map's iteration order.
 */
package com.calvalia.hycoin.util;

import android.net.Uri;

import java.util.Map;

public class UrlBuilder {

    /**
     * Appends each parameter, encoded, after the URL's last part, so a web-root route such as
     * "#/appProfile" gets "#/appProfile?tkn=...".
     */
    public static String build(String url, Map<String, Object> params) {
        StringBuilder builder = new StringBuilder(url);
        // A URL that already holds ? continues with &. For example, "a?x=1" plus {y:2} gives
        // "a?x=1&y=2", and "a" gives "a?y=2".
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.append(separator).append(Uri.encode(entry.getKey()))
                    .append('=').append(Uri.encode(String.valueOf(entry.getValue())));
            separator = '&';
        }
        return builder.toString();
    }
}
