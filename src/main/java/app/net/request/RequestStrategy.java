/*
 * Rewrites a request into its signed form; SignInterceptor chooses the strategy from the HTTP
 * method.
 */
package app.net.request;

import okhttp3.Request;

public interface RequestStrategy {
    Request getRequest(Request request);
}
