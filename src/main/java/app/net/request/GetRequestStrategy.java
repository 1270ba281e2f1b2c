/*
 * Rewrites GET calls. It reads the current query into a map and lets
 * ParamsBuilder.buildSignedParams add the default and signing parameters. It then rebuilds the url
 * with only those parameters, keeping the method as GET.
 */
package app.net.request;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Signs a GET: the query's parameters plus the default ones, timestamp, once_code and signature
 * replace the original query.
 */
public class GetRequestStrategy extends ParamsBuilder implements RequestStrategy {
    @Override
    public Request getRequest(Request request) {
        HttpUrl url = request.url();
        Map<String, String> params = parseQuery(url.query());
        HashMap<String, String> signedParams = buildSignedParams(params);
        // query(null) drops the old query first, so no parameter appears twice. The new parameters
        // are added in HashMap iteration order.
        HttpUrl.Builder urlBuilder = url.newBuilder().query(null);
        for (Map.Entry<String, String> entry : signedParams.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return request.newBuilder()
                .url(urlBuilder.build())
                .get()
                .build();
    }
}
