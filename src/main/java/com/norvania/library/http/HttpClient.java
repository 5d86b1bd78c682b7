/*
 * Sends requests as HTTP POSTs through one lazily created DefaultHttpClient, whose pooled
 * connection manager lets threads share it. request first checks connectivity, then posts the
 * request's entity and reads the whole reply body. Any status other than 200 is rejected;
 * otherwise the bytes are wrapped in a new instance of the caller's response class.
 */
package com.norvania.library.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norvania.library.http.error.RequestException;
import com.norvania.library.http.exception.NetworkUnavailableException;
import com.norvania.library.http.exception.ResponseParseException;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Posts a request's entity to a URL and returns the reply's bytes; one client shared by all threads.
 */
public final class HttpClient {

    private static HttpClient instance;
    private final DefaultHttpClient client;

    private HttpClient() {
        HttpParams params = new BasicHttpParams();
        SchemeRegistry registry = new SchemeRegistry();
        // Only the http scheme is registered, on default port 80, so this client cannot route
        // requests to https URLs.
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public HttpParams getParams() {
        // Returns the client's live parameters, so changes such as timeouts apply to every later
        // request from every thread.
        return client.getParams();
    }

    /**
     * @throws NetworkUnavailableException when no network is connected
     * @throws IOException when the post fails or the reply's status is not 200
     */
    public <T extends HttpResponse> T request(Context context, String url, HttpRequest request, Class<T> type)
            throws RequestException, IOException {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, or one not yet connected, the call fails before any connection
        // is attempted.
        if (info == null || !info.isConnected()) {
            throw new NetworkUnavailableException();
        }
        HttpPost post = new HttpPost(url);
        post.setEntity(request.getEntity());
        // Fully qualified because this package's own HttpResponse shadows the Apache type.
        org.apache.http.HttpResponse reply = client.execute(post);
        HttpEntity entity = reply.getEntity();
        // The body is read in full before the status check, so the entity is consumed on error
        // statuses too; a reply without an entity yields an empty array.
        byte[] body = entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
        int status = reply.getStatusLine().getStatusCode();
        if (status != HttpStatus.SC_OK) {
            throw new IOException("HTTP status " + status);
        }
        T response;
        try {
            // The response type needs an accessible no-argument constructor, and any failure to
            // create it becomes a ResponseParseException.
            response = type.newInstance();
        } catch (Exception e) {
            throw new ResponseParseException(e);
        }
        // The body field is package-private, so only code in this package can fill it.
        response.body = body;
        return response;
    }
}
