/*
 * Signs every outgoing request before it goes down the chain. A RequestSigner picks a strategy
 * from the HTTP method, and the strategy returns the rewritten request, which is sent in place of
 * the original.
 */
package app.net.intercept;

import app.net.request.GetRequestStrategy;
import app.net.request.PostRequestStrategy;
import app.net.request.RequestStrategy;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SignInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // A new signer for each call keeps the strategy field from being shared between concurrent
        // requests.
        RequestSigner signer = new RequestSigner(request);
        Request newRequest = signer.getRequest();

        return chain.proceed(newRequest);
    }

    public class RequestSigner {
        public final Request request;
        public RequestStrategy strategy;

        public RequestSigner(Request request) {
            this.request = request;
        }

        public Request getRequest() {
            switch (request.method()) {
                case "GET":
                    strategy = new GetRequestStrategy();
                    break;
                case "POST":
                    strategy = new PostRequestStrategy();
                    break;
                // Every method other than GET, such as PUT or DELETE, is signed the same way as
                // POST.
                default:
                    strategy = new PostRequestStrategy();
                    break;
            }
            return strategy.getRequest(request);
        }
    }
}
