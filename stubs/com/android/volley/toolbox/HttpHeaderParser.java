// Stand-in for the app's own Volley (com.android.volley.toolbox.HttpHeaderParser): the members the app calls.
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.util.Map;

public class HttpHeaderParser {

    /** The charset named in Content-Type; UTF-8 when none is named. */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    return pair[1].trim();
                }
            }
        }
        // Volley falls back to ISO-8859-1 when no charset is named; this stub gives UTF-8 instead.
        return "UTF-8";
    }

    /** The cache entry for a response (the queue caches nothing, so it carries nothing). */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        // Volley builds this entry from the response's Date, ETag, Expires and Cache-Control
        // headers; this stub never reads them.
        return new Cache.Entry();
    }

    /** The cache entry for a response, whatever its cache headers say. */
    public static Cache.Entry parseIgnoreCacheHeaders(NetworkResponse response) {
        return new Cache.Entry();
    }
}
