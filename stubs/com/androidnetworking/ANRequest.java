/*
 * Stand-in for the Fast Android Networking library: one HTTP request, run on a background thread
 * with HttpURLConnection, its answer handed to the listener on the main thread.
 */
package com.androidnetworking;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ANRequest {

    private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ANRequest");
        t.setDaemon(true);
        return t;
    });

    private final String method;
    private final String url;
    private final Map<String, String> bodyParameters;

    private ANRequest(Builder builder) {
        this.method = builder.method;
        this.url = builder.url;
        this.bodyParameters = builder.bodyParameters;
    }

    public static class Builder {
        private final String method;
        private final String url;
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();

        Builder(String method, String url) {
            this.method = method;
            this.url = url;
        }

        public Builder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return this;
        }

        /**
         * The priority is ignored in this stub, so requests run in the order the cached pool picks
         * them up. The library instead uses the priority when it queues requests.
         */
        public Builder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }

    public void getAsString(final StringRequestListener listener) {
        executor.execute(() -> {
            try {
                final String response = execute();
                deliver(() -> listener.onResponse(response));
            } catch (final ANError e) {
                deliver(() -> listener.onError(e));
            }
        });
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        executor.execute(() -> {
            try {
                final JSONObject response = new JSONObject(execute());
                deliver(() -> listener.onResponse(response));
            } catch (final ANError e) {
                deliver(() -> listener.onError(e));
            } catch (final JSONException e) {
                deliver(() -> listener.onError(new ANError(e)));
            }
        });
    }

    private static void deliver(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The request URL with its scheme, host and port taken from the setting. */
    static String target(String url) {
        Uri server = Uri.parse(System.getProperty("androidnetworking.server", "http://localhost"));
        Uri u = Uri.parse(url);
        return u.buildUpon().scheme(server.getScheme()).encodedAuthority(server.getEncodedAuthority())
                .build().toString();
    }

    private String execute() throws ANError {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(target(url)).openConnection();
            c.setRequestMethod(method);
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            if ("POST".equals(method)) {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> e : bodyParameters.entrySet()) {
                    if (body.length() > 0) body.append('&');
                    body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                }
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = c.getResponseCode();
            if (code >= 400) {
                throw new ANError("HTTP " + code);
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                return buf.toString("UTF-8");
            }
        } catch (ANError e) {
            throw e;
        } catch (Exception e) {
            throw new ANError(e);
        } finally {
            if (c != null) c.disconnect();
        }
    }
}
