/*
 * Signs POST and other non-GET requests in one of three ways. Form fields are merged into the
 * signed parameter set, and a new form body replaces the old one. Other typed bodies keep their
 * body and get the signed parameters in the URL through GetRequestStrategy. A request without a
 * body or content type gets a form body that holds only the signed default parameters.
 */
package app.net.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequestStrategy extends ParamsBuilder implements RequestStrategy {
    @Override
    public Request getRequest(Request request) {
        if (request.body() instanceof FormBody) {
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            FormBody formBody = (FormBody) request.body();
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < formBody.size(); i++) {
                // Form fields are read decoded, and a repeated field name keeps only its last
                // value.
                params.put(formBody.name(i), formBody.value(i));
            }
            HashMap<String, String> signedParams = buildSignedParams(params);
            if (signedParams.size() > 0) {
                for (Map.Entry<String, String> entry : signedParams.entrySet()) {
                    // add() encodes the name and value, so the decoded fields are encoded exactly
                    // once.
                    bodyBuilder.add(entry.getKey(), entry.getValue());
                }
            }
            FormBody newFormBody = bodyBuilder.build();
            return request.newBuilder()
                    .method(request.method(), newFormBody)
                    .build();
        } else if (request.body() != null && request.body().contentType() != null) {
            // A body that is not a form (JSON, multipart) is kept; the signed fields go in the
            // query, as for a GET.
            return request.newBuilder()
                    .url(new GetRequestStrategy().getRequest(request).url())
                    .build();
        } else {
            // An existing body that lacks a content type is replaced, not merged.
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            HashMap<String, String> signedParams = buildSignedParams(null);
            if (signedParams.size() > 0) {
                for (Map.Entry<String, String> entry : signedParams.entrySet()) {
                    try {
                        // Values are encoded by hand because addEncoded does not encode them; an
                        // entry that fails to encode is left out.
                        bodyBuilder.addEncoded(entry.getKey(), URLEncoder.encode(entry.getValue(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            return request.newBuilder()
                    .method(request.method(), bodyBuilder.build())
                    .build();
        }
    }
}
