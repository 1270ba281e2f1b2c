/*
 * Reads each typed response body into a string and swaps in a new body built from that string with
 * the same media type, so later code still has a readable body. Unlike in BodyRebuildInterceptor,
 * a read failure here propagates as an exception out of the call.
 */
package app.net.intercept;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoggingInterceptor implements Interceptor {
    public static final String TAG = "Https";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        Response response = chain.proceed(request);

        //获得返回包的信息
        if (response.body() != null && response.body().contentType() != null) {
            MediaType mediaType = response.body().contentType();
            String content = response.body().string();
            ResponseBody body = ResponseBody.create(mediaType, content);
            response = response.newBuilder().body(body).build();
        }
        return response;
    }
}
