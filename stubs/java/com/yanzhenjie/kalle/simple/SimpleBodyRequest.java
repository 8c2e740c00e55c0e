/*
 * Stand-in for the Kalle HTTP client (not served): posts the JSON body on a worker thread; a 2xx
 * answer is parsed with Gson into the callback's succeed type, any other answer fails with its
 * body's text and HTTP code, and an I/O failure becomes the matching exception. Results reach the
 * callback on the main thread, unless the request's tag was cancelled while it ran.
 */
package com.yanzhenjie.kalle.simple;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.yanzhenjie.kalle.JsonBody;
import com.yanzhenjie.kalle.exception.ConnectTimeoutError;
import com.yanzhenjie.kalle.exception.HostError;
import com.yanzhenjie.kalle.exception.NetworkError;
import com.yanzhenjie.kalle.exception.ReadTimeoutError;
import com.yanzhenjie.kalle.exception.URLError;
import com.yanzhenjie.kalle.exception.WriteException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each perform call reports onStart at once, adds the request to the shared RUNNING set and runs
 * execute on a pooled thread. The outcome is posted to the main thread, which drops the request
 * from the set, then calls onCancel in place of onResponse or onException if the tag was
 * cancelled, and always ends with onEnd. Cancelling only sets a flag: the connection keeps
 * running. A request already dropped from the set is not affected. A non-2xx body is cast
 * unchecked to F, so the failure value is a String whatever F is declared as.
 */
public class SimpleBodyRequest {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<Api> RUNNING = new HashSet<>();

    public static synchronized void cancel(Object tag) {
        for (Api api : RUNNING) {
            if (tag != null && tag.equals(api.tag)) {
                api.cancelled = true;
            }
        }
    }

    private static synchronized void running(Api api, boolean running) {
        if (running) {
            RUNNING.add(api);
        } else {
            RUNNING.remove(api);
        }
    }

    public static class Api {
        private final String url;
        private String body = "";
        private Object tag;
        private volatile boolean cancelled;

        public Api(String url) {
            this.url = url;
        }

        public Api body(JsonBody body) {
            this.body = body.string();
            return this;
        }

        public Api tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public <S, F> void perform(final Callback<S, F> callback) {
            callback.onStart();
            running(this, true);
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    Runnable result;
                    try {
                        final SimpleResponse<S, F> response = execute(callback);
                        result = new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(response);
                            }
                        };
                    } catch (final Exception e) {
                        result = new Runnable() {
                            @Override
                            public void run() {
                                callback.onException(e);
                            }
                        };
                    }
                    final Runnable deliver = result;
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            running(Api.this, false);
                            if (cancelled) {
                                callback.onCancel();
                            } else {
                                deliver.run();
                            }
                            callback.onEnd();
                        }
                    });
                }
            });
        }

        @SuppressWarnings("unchecked")
        private <S, F> SimpleResponse<S, F> execute(Callback<S, F> callback) throws Exception {
            HttpURLConnection connection;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
            } catch (MalformedURLException e) {
                throw new URLError(e);
            }
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try {
                connection.connect();
            } catch (UnknownHostException e) {
                throw new HostError(e);
            } catch (SocketTimeoutException e) {
                throw new ConnectTimeoutError(e);
            } catch (IOException e) {
                throw new NetworkError(e);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            } catch (ConnectException e) {
                throw new NetworkError(e);
            } catch (IOException e) {
                throw new WriteException(e);
            }
            int code;
            String text;
            try {
                code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                text = in == null ? "" : read(in);
            } catch (SocketTimeoutException e) {
                throw new ReadTimeoutError(e);
            } catch (IOException e) {
                throw new NetworkError(e);
            } finally {
                connection.disconnect();
            }
            SimpleResponse.Builder<S, F> builder = SimpleResponse.<S, F>newBuilder().code(code);
            if (code >= 200 && code < 300) {
                builder.succeed(new Gson().<S>fromJson(text, callback.getSucceed()));
            } else {
                builder.failed((F) text);
            }
            return builder.build();
        }

        private static String read(InputStream in) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        }
    }
}
