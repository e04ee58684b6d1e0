/*
 * Builds URL-encoded query strings from maps, passing every key and value through urlEncode with
 * UTF-8.
 */
package com.midera.HAUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class HAURLUtil {

    /**
     * "k1=v1&k2=v2" with keys and values URL-encoded; null values are left out.
     */
    public static String composeUrl(Map<String, Object> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            // The separator goes only between kept pairs, so {a=1, b=null, c="x y"} gives
            // "a=1&c=x+y", in the map's own iteration order.
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(urlEncode(entry.getKey())).append("=")
                    .append(urlEncode(entry.getValue().toString()));
        }
        return builder.toString();
    }

    public static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime supports, so this is not expected to be
            // reached.
            throw new RuntimeException(e);
        }
    }
}
