/*
 * Sends blocking HTTP POST requests with Apache HttpClient and returns the response body as a
 * UTF-8 string, or null on any non-200 status or failure. One overload form-encodes name-value
 * pairs; the other posts a raw string with a caller-chosen content type. Each call builds its own
 * client with 3000 ms connect and read timeouts and shuts it down before returning.
 */
package com.obnelia.base.net;

import android.util.Log;

import com.obnelia.base.util.ExceptionHandler;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

    private static final String TAG = "HttpUtils";

    public static String postHttpResponseSimply(String url, ArrayList<NameValuePair> params, String contentType) {
        String result = null ;

        // 添加参数
        UrlEncodedFormEntity postHttpEntity;
        // A fresh client per call means no connections are reused between requests; the finally
        // block shuts this client down on every path.
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        try {
            // The form body is encoded as UTF-8, like the string overload and the response reading.
            postHttpEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            httpPost.setEntity(postHttpEntity);
            // The 3000 ms limits apply both to connecting and to waiting for data. A slower server
            // ends in an exception caught below, so the caller gets null.
            httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 3000);
            HttpResponse httpResp = httpClient.execute(httpPost);
            StatusLine status = httpResp.getStatusLine();
            // Only status 200 yields a body; any other code, such as 204 or 404, returns null
            // after a warning log.
            if (HttpStatus.SC_OK == status.getStatusCode()) {
                result = EntityUtils.toString(httpResp.getEntity(), HTTP.UTF_8);
            } else {
                Log.w(TAG, "failed to getHttpResponseSimply: " + url);
            }
        } catch (Throwable e) {
            ExceptionHandler.processSilentException(e);
        } finally {
            try {
                httpClient.getConnectionManager().shutdown();
            } catch(Throwable e) {
                ExceptionHandler.processSilentException(e);
            }
        }

        return result;
    }

    public static String postHttpResponseSimply(String url, String postData, String contentType) {
        String result = null ;

        // 添加参数
        StringEntity postHttpEntity;
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        try {
            // The string body is UTF-8 encoded. contentType is set on the entity and as both the
            // Content-Type and Accept headers, so the server is asked to reply in the same type.
            postHttpEntity = new StringEntity(postData, HTTP.UTF_8);
            postHttpEntity.setContentType(contentType);
            httpPost.setHeader(HTTP.CONTENT_TYPE, contentType);
            httpPost.setHeader("Accept", contentType);
            httpPost.setEntity(postHttpEntity);
            httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 3000);
            HttpResponse httpResp = httpClient.execute(httpPost);
            StatusLine status = httpResp.getStatusLine();
            if (HttpStatus.SC_OK == status.getStatusCode()) {
                result = EntityUtils.toString(httpResp.getEntity(), HTTP.UTF_8);
            } else {
                Log.w(TAG, "failed to getHttpResponseSimply: " + url);
            }
        } catch (Throwable e) {
            // Same swallow-and-return-null handling as the form overload.
            ExceptionHandler.processSilentException(e);
        } finally {
            try {
                httpClient.getConnectionManager().shutdown();
            } catch(Throwable e) {
                ExceptionHandler.processSilentException(e);
            }
        }

        return result;
    }

}
