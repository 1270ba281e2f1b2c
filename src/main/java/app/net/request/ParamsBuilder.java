/*
 * Turns request parameters into signed parameter sets. buildSignedParams merges the defaults from
 * ApiClient with the caller's parameters and adds a timestamp and a random once_code. It then
 * signs the sorted, URL-encoded query string built from them. parseQuery splits a raw query string
 * into a map.
 */
package app.net.request;

import android.text.TextUtils;

import app.network.ApiClient;
import app.net.sign.Signer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class ParamsBuilder {
    /**
     * Returns null for a null or empty query. Pairs without '=' are dropped, values may contain
     * '=', and pairs with a blank key are skipped; for example, "a=1&b=x=y&c" gives {a=1, b=x=y}.
     * Keys are stored untrimmed, and for a repeated key the last pair wins.
     */
    public Map<String, String> parseQuery(String query) {
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        String[] pairs = query.split("&");
        if (pairs == null || pairs.length == 0) {
            return params;
        }
        for (int i = 0; i < pairs.length; i++) {
            if (pairs[i] != null && pairs[i].trim().contains("=")) {
                String[] keyValue = pairs[i].split("=", 2);
                if (keyValue.length == 1) {
                    params.put(keyValue[0], "");
                } else if (keyValue.length == 2 && (!"".equals(keyValue[0].trim()))) {
                    params.put(keyValue[0], keyValue[1]);
                }
            }
        }
        return params;
    }

    public HashMap<String, String> buildSignedParams(Map<String, String> params) {
        // Initialize default parameters
        HashMap<String, String> signedParams = ApiClient.getDefaultParams();
        if (params != null && params.size() > 0) {
            // Caller parameters override defaults with the same key; timestamp, once_code and
            // signature below override any caller value.
            signedParams.putAll(params);
        }
        // Append timestamp & once_code
        long timestamp = System.currentTimeMillis() / 1000;
        signedParams.put("timestamp", String.valueOf(timestamp));
        signedParams.put("once_code", String.valueOf(UUID.randomUUID()));

        String queryString = buildQueryString(signedParams);
        // The signature is the 16 characters at indexes 5 to 20 of the MD5 result. It is added
        // after the query string is built, so it is not part of what is signed.
        String signature = Signer.md5(Signer.encode(queryString)).substring(5, 21);
        signedParams.put("signature", signature);
        return signedParams;
    }

    public final String buildQueryString(HashMap<String, String> signedParams) {
        Iterator<Map.Entry<String, String>> iterator = signedParams.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            // Entries whose value is null or empty are removed from the map itself, so they are
            // neither signed nor sent.
            if (TextUtils.isEmpty(entry.getValue())) {
                iterator.remove();
            }
        }
        ArrayList<String> keyList = new ArrayList<String>(signedParams.keySet());
        Collections.sort(keyList);

        // build queryString
        StringBuilder builder = new StringBuilder();
        try {
            for (String key : keyList) {
                builder.append("&").append(Signer.urlEncode(key)).append("=")
                        .append(Signer.urlEncode(signedParams.get(key)));
            }
            return builder.substring(1);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
