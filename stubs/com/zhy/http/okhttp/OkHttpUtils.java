/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), written from the app's calls:
 * OkHttpUtils.get()/post() . url(..) . addParams(..) . build() . execute(callback).
 * Runs on okhttp3: the body is parsed by the callback on OkHttp's worker thread, and
 * onResponse/onError are then posted to the main thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Builder get() {
        return new Builder(false);
    }

    public static Builder post() {
        return new Builder(true);
    }

    public static class Builder {
        private final boolean post;
        private String url;
        private final Map<String, String> params = new LinkedHashMap<>();

        Builder(boolean post) {
            this.post = post;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder addParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        public RequestCall build() {
            Request.Builder request = new Request.Builder();
            if (post) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    form.add(param.getKey(), param.getValue());
                }
                request.url(url).post(form.build());
            } else {
                StringBuilder query = new StringBuilder(url);
                if (!params.isEmpty()) {
                    query.append(url.contains("?") ? "&" : "?");
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        query.append(param.getKey()).append('=').append(encode(param.getValue())).append('&');
                    }
                    query.setLength(query.length() - 1);
                }
                request.url(query.toString()).get();
            }
            return new RequestCall(request.build());
        }

        private static String encode(String value) {
            try {
                return URLEncoder.encode(String.valueOf(value), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /**
         * The id passed to every callback is fixed at 0 here, because the builder has no id(...)
         * method; in okhttputils it is the id set on the request builder, which is 0 if none was
         * set.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void execute(final Callback callback) {
            final int id = 0;
            // Unlike okhttputils, nothing calls onBefore or onAfter around the request, and a null
            // callback is not replaced by a default one. A cancelled call also gets no special
            // report.
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, id);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("request failed, response code: " + response.code());
                        }
                        final Object result = callback.parseNetworkResponse(response, id);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result, id);
                            }
                        });
                    } catch (final Exception e) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(call, e, id);
                            }
                        });
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }
}
