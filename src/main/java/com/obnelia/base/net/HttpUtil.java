/*
 * Posts form parameters to paths under one base address through a single shared AsyncHttpClient.
 * The request-code overload tags the response handler with the code, and cancel uses that tag to
 * find the requests. Plain post sets no tag here.
 */
package com.obnelia.base.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * The older screens' HTTP access, on the loopj client: form POSTs to the same base as
 * VolleyUtil.getAbsoluteUrl. A request posted with a request code can be cancelled by that code.
 */
public class HttpUtil {

    private static final String BASE_URL = "https://api.service.example/v3/";

    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * The system property api.base.url, when set, takes BASE_URL's place.
     */
    public static String getAbsoluteUrl(String relativeUrl) {
        // The property is read on every call, so it can change at run time. relativeUrl is
        // appended as is, so a replacement base needs its trailing slash.
        return System.getProperty("api.base.url", BASE_URL) + relativeUrl;
    }

    public static void post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        client.post(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void post(int requestCode, String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        // The tag must be set before posting so that cancel can match the request from the moment
        // it starts.
        responseHandler.setTag(requestCode);
        client.post(getAbsoluteUrl(url), params, responseHandler);
    }

    /**
     * Cancels the unfinished requests posted with this request code.
     */
    public static void cancel(int requestCode) {
        // true lets requests that are already running be interrupted.
        client.cancelRequestsByTAG(requestCode, true);
    }
}
