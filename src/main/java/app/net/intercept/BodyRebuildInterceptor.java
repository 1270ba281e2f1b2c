/*
 * Replaces every response body that has a content type with an in-memory copy of its text, keeping
 * the media type. If the body cannot be read, it becomes an empty body of the same type instead of
 * making the call throw, so downstream converters see empty text. Responses without a body or
 * content type pass through untouched.
 */
package app.net.intercept;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * body data check,if need reset data
 */
public class BodyRebuildInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response originalResponse = chain.proceed(request);

        if (originalResponse.body() != null && originalResponse.body().contentType() != null) {
            return originalResponse.newBuilder()
                    .body(rebuildBody(originalResponse, request))
                    .build();
        } else {
            return originalResponse;
        }
    }

    public final ResponseBody rebuildBody(Response response, Request request) {
        MediaType mediaType = response.body().contentType();
        String body = null;
        try {
            // string() consumes and closes the original body, which is why a new body has to be
            // built from the text.
            body = response.body().string();
        } catch (Throwable e) {
            e.printStackTrace();
            body = "";
        }

        return ResponseBody.create(mediaType, body);
    }

}
