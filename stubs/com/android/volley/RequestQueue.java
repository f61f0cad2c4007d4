// Stand-in for the app's own Volley (com.android.volley.RequestQueue): the members the app calls.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends each added request over HTTP on a worker thread (a GET without body, otherwise a POST of
 * the url-encoded {@link Request#getParams()}), with the retry policy's timeout, retrying on
 * timeout as the policy allows. The parsed response or the error is delivered on the main looper;
 * a request cancelled by {@link #cancelAll(Object)} gets nothing. No response is cached.
 */
public class RequestQueue {

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "volley-network");
            t.setDaemon(true);
            return t;
        }
    });
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> mCurrentRequests = new HashSet<Request<?>>();
    private final Cache mCache = new Cache();

    public <T> Request<T> add(final Request<T> request) {
        synchronized (mCurrentRequests) {
            mCurrentRequests.add(request);
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    synchronized (mCurrentRequests) {
                        mCurrentRequests.remove(request);
                    }
                    return;
                }
                Response<T> response;
                try {
                    response = request.parseNetworkResponse(perform(request));
                } catch (VolleyError e) {
                    response = Response.error(e);
                } catch (Exception e) {
                    response = Response.error(new VolleyError(e));
                }
                final Response<T> result = response;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mCurrentRequests) {
                            mCurrentRequests.remove(request);
                        }
                        if (request.isCanceled()) {
                            return;
                        }
                        if (result.isSuccess()) {
                            request.deliverResponse(result.result);
                        } else {
                            request.deliverError(result.error);
                        }
                    }
                });
            }
        });
        return request;
    }

    /** Cancels every request in the queue whose tag is this one. */
    public void cancelAll(Object tag) {
        // No null check: a null tag cancels every untagged request, whereas Volley's cancelAll
        // throws IllegalArgumentException for a null tag.
        List<Request<?>> requests;
        synchronized (mCurrentRequests) {
            requests = new ArrayList<Request<?>>(mCurrentRequests);
        }
        for (Request<?> request : requests) {
            if (request.getTag() == tag) {
                request.cancel();
            }
        }
    }

    public Cache getCache() {
        return mCache;
    }

    private static NetworkResponse perform(Request<?> request) throws Exception {
        byte[] body = null;
        // Every method but GET is sent as POST with a body, which is empty when getParams gives
        // null. Volley's HurlStack sends DEPRECATED_GET_OR_POST without params as a GET.
        if (request.getMethod() != Request.Method.GET) {
            body = encodeParams(request.getParams());
        }
        while (true) {
            try {
                return send(request, body);
            } catch (SocketTimeoutException e) {
                request.getRetryPolicy().retry(new TimeoutError(e));
            } catch (IOException e) {
                throw new NoConnectionError(e);
            }
        }
    }

    private static NetworkResponse send(Request<?> request, byte[] body)
            throws IOException, VolleyError {
        int timeout = request.getRetryPolicy().getCurrentTimeout();
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = connection.getResponseCode();
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            NetworkResponse response = new NetworkResponse(status, readAll(in), headers);
            // 401 and 403 fail at once here, whereas Volley's BasicNetwork first retries them
            // under the request's retry policy.
            if (status == 401 || status == 403) {
                throw new AuthFailureError(response);
            }
            // Other error statuses give a plain VolleyError here, where Volley's BasicNetwork
            // throws subclasses such as ServerError.
            if (status < 200 || status > 299) {
                throw new VolleyError(response);
            }
            return response;
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] encodeParams(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        return sb.toString().getBytes("UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
        }
        return out.toByteArray();
    }
}
