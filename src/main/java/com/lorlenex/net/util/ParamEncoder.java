/*
 * Turns a string map into an application/x-www-form-urlencoded body. Keys ending in a bracketed
 * number are reduced to a bare "[]" suffix, and keys and values are percent-encoded with the given
 * charset. encodeBytes then converts the joined text to bytes, relying on encodeForm, which relies
 * on normalizeArrayKey.
 */
package com.lorlenex.net.util;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Url编码类
 */
public class ParamEncoder {

    private static final String TAG = ParamEncoder.class.getName();

    public static String normalizeArrayKey(String key) {
        System.out.println(key);

        // Matches one bracketed run of digits only at the very end of the key, so "tags[12]"
        // becomes "tags[]" while "tags[]" and "name" are returned unchanged.
        Pattern pat = Pattern.compile("\\[[0-9]\\d*\\]$");
        Matcher mat = pat.matcher(key);
        if (mat.find()) {
            // Only the trailing index is cut, so "a[1][1]" becomes "a[1][]".
            return key.substring(0, mat.start()) + "[]";
        } else {
            return key;
        }
    }

    /**
     * Encode post data to urlencode form
     *
     * @param params
     * @param paramsEncoding
     * @return form data
     */
    public static String encodeForm(Map<String, String> params,
                                    String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(normalizeArrayKey(entry.getKey()),
                        paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(),
                        paramsEncoding));
                // Every pair, the last one included, is followed by '&'; with UTF-8 the entry
                // ids[0] -> "a b" yields "ids%5B%5D=a+b&".
                encodedParams.append('&');
            }
            Log.d(TAG, encodedParams.toString());
            return encodedParams.toString();
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: "
                    + paramsEncoding, uee);
        }
    }

    /**
     * Creates the post body for the request.
     */
    public static byte[] encodeBytes(Map<String, String> params, String charset) {
        byte[] body = null;
        // A null or empty map yields a null body rather than an empty array.
        if (params != null && !params.isEmpty()) {
            try {
                body = encodeForm(params, charset).getBytes(charset);
            } catch (UnsupportedEncodingException uee) {
                throw new RuntimeException("Encoding not supported: " + charset,
                        uee);
            }
        }
        return body;
    }
}
