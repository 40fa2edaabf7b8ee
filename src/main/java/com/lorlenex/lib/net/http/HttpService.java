/*
 * Runs HTTP requests on a cached thread pool and hands every listener callback back on the main
 * looper. addRequest numbers a request and queues it. perform builds the URL, rebased by serverUrl
 * when the property is set, then sets the method and headers and writes the subclass body for
 * POST. A 2xx reply is parsed with Gson into the request's resultClass; a non-2xx status or any
 * exception becomes an HttpError. header and success are posted together in one runnable, so
 * header always arrives just before success.
 */
package com.lorlenex.lib.net.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.lorlenex.lib.net.http.base.HttpError;
import com.lorlenex.lib.net.http.base.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs requests off the main thread with HttpURLConnection and delivers each reply on the main
 * thread. With the system property "seedmall.server" set (e.g. http://127.0.0.1:8080), it
 * replaces the scheme and host of every request URL.
 */
public class HttpService {
    /**
     * Created lazily by getInstance and guarded by that method's class-level lock.
     */
    private static HttpService instance;

    /**
     * Shared across all calling threads, so ids stay unique; the first id handed out is 1.
     */
    private final AtomicInteger lastId = new AtomicInteger();
    /**
     * Cached pool: each queued request runs on an idle or new worker, so a slow request never
     * blocks the others.
     */
    private final Executor executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so callbacks reach the UI thread whichever worker ran the request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    /**
     * synchronized keeps two threads that call this first at the same moment from creating two
     * instances.
     */
    public static synchronized HttpService getInstance(Context context) {
        if (instance == null) {
            instance = new HttpService();
        }
        return instance;
    }

    /**
     * Gives the request a new id (from 1), hands it to the listener, queues the request and
     * returns the id.
     */
    public int addRequest(final Request request) {
        int id = lastId.incrementAndGet();
        // setId runs on the caller's thread before the task is queued, so the listener has its id
        // before any callback can arrive.
        request.listener.setId(id);
        executor.execute(() -> perform(request));
        return id;
    }

    private void perform(final Request request) {
        final RequestListener listener = request.listener;
        HttpURLConnection conn = null;
        try {
            // URI rejects a raw space, so spaces become %20 first (for example "a b" becomes
            // "a%20b"); toASCIIString then percent-encodes any non-ASCII characters.
            conn = (HttpURLConnection) new URL(new URI(serverUrl(request.url).replace(" ", "%20")).toASCIIString()).openConnection();
            conn.setRequestMethod(request.method.name());
            // Headers may be null; a header with a null value is skipped rather than sent.
            if (request.headers != null) {
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    if (header.getValue() != null) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            // Only POST asks the request for a body; a GET goes out without one.
            if (request.method == HttpMethod.POST) {
                // The body is built before output is enabled; if building it throws, the catch
                // below reports error -1.
                byte[] body = request.body();
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", request.contentType());
                // The output stream is opened even when the body is null, so a POST with no body
                // sends an empty one.
                try (OutputStream out = conn.getOutputStream()) {
                    if (body != null) {
                        out.write(body);
                    }
                }
            }
            // getResponseCode sends the request and blocks this worker until the status line
            // arrives.
            int code = conn.getResponseCode();
            // Only 200 to 299 counts as success; for example, 304 or 404 goes to fail with that
            // code and the reply body is not read.
            if (code < 200 || code >= 300) {
                deliverFail(listener, new HttpError(code, "HTTP " + code + " " + conn.getResponseMessage()));
                return;
            }
            final Map<String, String> headers = new HashMap<>();
            // The status line appears under a null key and is skipped; for a repeated header,
            // getHeaderField gives its last value.
            for (String key : conn.getHeaderFields().keySet()) {
                if (key != null) {
                    headers.put(key, conn.getHeaderField(key));
                }
            }
            // Parsed on the worker thread; malformed JSON throws into the catch, while an empty
            // reply makes Gson return null.
            final Object result = gson.fromJson(read(conn.getInputStream()), request.resultClass);
            mainHandler.post(() -> {
                listener.header(headers);
                listener.success(result);
            });
        } catch (Exception e) {
            // Any exception, from URL syntax through I/O to JSON parsing, reaches the listener as
            // code -1 with the exception text.
            deliverFail(listener, new HttpError(-1, e.toString()));
        } finally {
            // The reply is fully read before this point, so disconnecting cannot cut off a result
            // that was already posted.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void deliverFail(final RequestListener listener, final HttpError error) {
        mainHandler.post(() -> listener.fail(error));
    }

    private static String serverUrl(String url) throws Exception {
        String server = System.getProperty("seedmall.server");
        return server == null ? url : server + new URL(url).getFile();
    }

    /**
     * Reads until end of stream and decodes as UTF-8 whatever charset the reply declares;
     * try-with-resources closes the stream.
     */
    private static String read(InputStream in) throws Exception {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
