// Stand-in for com.okhttplib.OkHttpUtil (library com.okhttplib, not served): sends HttpInfo requests
// through OkHttp 4 and calls back on the Android main thread.
package com.okhttplib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.okhttplib.callback.Callback;
import com.okhttplib.callback.ProgressCallback;
import com.okhttplib.interceptor.ExceptionInterceptor;
import com.okhttplib.interceptor.ResultInterceptor;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.GzipSink;
import okio.Okio;

public class OkHttpUtil {
    private static volatile OkHttpUtil defaultUtil;
    private static Cache sharedCache;
    private final Builder cfg;
    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttpUtil(Builder cfg) {
        this.cfg = cfg;
        OkHttpClient.Builder cb = new OkHttpClient.Builder()
                .connectTimeout(cfg.connectTimeout, TimeUnit.SECONDS)
                .writeTimeout(cfg.writeTimeout, TimeUnit.SECONDS)
                .readTimeout(cfg.readTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(cfg.retryOnConnectionFailure);
        if (cfg.cachedDir != null && cfg.maxCacheSize > 0) cb.cache(cache(cfg.cachedDir, cfg.maxCacheSize));
        if (cfg.cookieJar != null) cb.cookieJar(cfg.cookieJar);
        client = cb.build();
    }

    /** init runs on every activity creation: one Cache per directory, as OkHttp asks. */
    private static synchronized Cache cache(File dir, long size) {
        if (sharedCache == null || !sharedCache.directory().equals(dir) || sharedCache.maxSize() != size) {
            sharedCache = new Cache(dir, size);
        }
        return sharedCache;
    }

    /** Starts the settings; build() makes them the default used by getDefault(). */
    public static Builder init(Context context) {
        return new Builder();
    }

    public static OkHttpUtil getDefault() {
        if (defaultUtil == null) {
            synchronized (OkHttpUtil.class) {
                if (defaultUtil == null) defaultUtil = new Builder().build();
            }
        }
        return defaultUtil;
    }

    /** POST of the JSON param (or an empty form when there is none); reply to callback on the main thread. */
    public void doPostAsync(final HttpInfo info, final Callback callback) {
        RequestBody body = info.paramJson != null
                ? RequestBody.create(info.paramJson, MediaType.parse("application/json; charset=" + cfg.requestEncoding))
                : new FormBody.Builder().build();
        send(info, body, new Runnable() {
            @Override
            public void run() {
                try {
                    if (info.retCode == HttpInfo.SUCCESS) callback.onSuccess(info);
                    else callback.onFailure(info);
                } catch (IOException e) {
                    Log.e(cfg.httpLogTAG, "callback failed", e);
                }
            }
        });
    }

    /** Multipart POST of the files added with addUploadFile (plus the JSON param as part "json" if any). */
    public void doUploadFileAsync(final HttpInfo info) {
        MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (info.paramJson != null) mb.addFormDataPart("json", info.paramJson);
        for (final HttpInfo.UploadFile f : info.uploadFiles) {
            File file = new File(f.path == null ? "" : f.path);
            if (!file.isFile()) {
                info.setResult(HttpInfo.BAD_URL, "文件不存在,请检查文件路径: " + f.path);
                deliver(info, responses(info));
                return;
            }
            String type = URLConnection.guessContentTypeFromName(file.getName());
            RequestBody fileBody = RequestBody.create(file, MediaType.parse(type == null ? "application/octet-stream" : type));
            mb.addFormDataPart(f.name, file.getName(), f.callback == null ? fileBody : progress(fileBody, f.callback));
        }
        send(info, mb.build(), responses(info));
    }

    private Runnable responses(final HttpInfo info) {
        return new Runnable() {
            @Override
            public void run() {
                for (HttpInfo.UploadFile f : info.uploadFiles) {
                    if (f.callback != null) f.callback.onResponseMain(f.path, info);
                }
            }
        };
    }

    private void send(final HttpInfo info, RequestBody body, final Runnable onMain) {
        Request.Builder rb = new Request.Builder();
        try {
            rb.url(info.url);
            for (java.util.Map.Entry<String, String> h : info.heads.entrySet()) rb.header(h.getKey(), h.getValue());
        } catch (RuntimeException e) {
            info.setResult(HttpInfo.BAD_URL, "请求地址或请求头有误,请检查: " + info.url);
            deliver(info, onMain);
            return;
        }
        if (cfg.isGzip) {
            rb.header("Content-Encoding", "gzip");
            body = gzip(body);
        }
        if (cfg.cacheType == 1) rb.cacheControl(CacheControl.FORCE_NETWORK);
        else if (cfg.cacheType == 2) rb.cacheControl(CacheControl.FORCE_CACHE);
        log("--> POST " + info.url + " " + (info.paramJson != null ? info.paramJson : ""));
        client.newCall(rb.post(body).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (e instanceof SocketTimeoutException) info.setResult(HttpInfo.TIMEOUT, "请求超时,请检查网络后重试");
                else if (e instanceof ConnectException || e instanceof UnknownHostException)
                    info.setResult(HttpInfo.NO_CONNECTION, "网络连接失败,请检查网络后重试");
                else info.setResult(HttpInfo.OTHER_ERROR, "请求失败,请检查网络后重试: " + e);
                deliver(info, onMain);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String text = new String(response.body().bytes(), Charset.forName(cfg.responseEncoding));
                    if (response.isSuccessful()) info.setResult(HttpInfo.SUCCESS, text);
                    else if (response.code() == 413) info.setResult(HttpInfo.TOO_LARGE, "文件过大,请检查后重试");
                    else info.setResult(HttpInfo.HTTP_ERROR, "服务器错误 " + response.code() + ",请检查请求: " + text);
                } finally {
                    response.close();
                }
                deliver(info, onMain);
            }
        });
    }

    /** Runs the init's interceptors and then the caller's callback on the main thread. */
    private void deliver(final HttpInfo info, final Runnable onMain) {
        log("<-- " + info.retCode + " " + info.url + " " + info.retDetail);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                HttpInfo result = info;
                try {
                    if (info.retCode == HttpInfo.SUCCESS) {
                        for (ResultInterceptor ri : cfg.resultInterceptors) result = ri.intercept(result);
                    } else {
                        for (ExceptionInterceptor ei : cfg.exceptionInterceptors) result = ei.intercept(result);
                    }
                    if (result != null && result != info) info.setResult(result.retCode, result.retDetail);
                } catch (Exception e) {
                    Log.e(cfg.httpLogTAG, "interceptor failed", e);
                }
                onMain.run();
            }
        });
    }

    private RequestBody progress(final RequestBody body, final ProgressCallback callback) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written;
                    int lastPercent = -1;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        final int percent = total > 0 ? (int) (written * 100 / total) : 100;
                        if (percent == lastPercent) return;
                        lastPercent = percent;
                        final long now = written;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgressMain(percent, now, total, now >= total);
                            }
                        });
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        };
    }

    private static RequestBody gzip(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink g = Okio.buffer(new GzipSink(sink));
                body.writeTo(g);
                g.close();
            }
        };
    }

    private void log(String text) {
        if (cfg.showHttpLog) Log.d(cfg.httpLogTAG, text);
    }

    /** Settings of init(); each takes effect on the OkHttpClient or the requests it sends (no lifecycle log or
     * downloads here, so those two are not kept). */
    public static class Builder {
        int connectTimeout = 30, writeTimeout = 30, readTimeout = 30;
        long maxCacheSize;
        /** 1: always from the network, 2: only from the cache, other: HTTP cache headers decide. */
        int cacheType;
        String httpLogTAG = "HttpLog";
        boolean isGzip, showHttpLog, retryOnConnectionFailure = true;
        File cachedDir;
        String responseEncoding = "UTF-8", requestEncoding = "UTF-8";
        final List<ResultInterceptor> resultInterceptors = new ArrayList<>();
        final List<ExceptionInterceptor> exceptionInterceptors = new ArrayList<>();
        CookieJar cookieJar;

        public Builder setConnectTimeout(int seconds) { connectTimeout = seconds; return this; }

        public Builder setWriteTimeout(int seconds) { writeTimeout = seconds; return this; }

        public Builder setReadTimeout(int seconds) { readTimeout = seconds; return this; }

        public Builder setMaxCacheSize(long bytes) { maxCacheSize = bytes; return this; }

        public Builder setCacheType(int type) { cacheType = type; return this; }

        public Builder setHttpLogTAG(String tag) { httpLogTAG = tag; return this; }

        /** Request bodies are sent gzip-compressed (Content-Encoding: gzip). */
        public Builder setIsGzip(boolean gzip) { isGzip = gzip; return this; }

        public Builder setShowHttpLog(boolean show) { showHttpLog = show; return this; }

        public Builder setShowLifecycleLog(boolean show) { return this; }

        public Builder setRetryOnConnectionFailure(boolean retry) { retryOnConnectionFailure = retry; return this; }

        public Builder setCachedDir(File dir) { cachedDir = dir; return this; }

        public Builder setDownloadFileDir(String dir) { return this; }

        public Builder setResponseEncoding(String encoding) { responseEncoding = encoding; return this; }

        public Builder setRequestEncoding(String encoding) { requestEncoding = encoding; return this; }

        public Builder addResultInterceptor(ResultInterceptor interceptor) { resultInterceptors.add(interceptor); return this; }

        public Builder addExceptionInterceptor(ExceptionInterceptor interceptor) { exceptionInterceptors.add(interceptor); return this; }

        public Builder setCookieJar(CookieJar jar) { cookieJar = jar; return this; }

        /** Makes these settings the default instance. */
        public OkHttpUtil build() {
            OkHttpUtil util = new OkHttpUtil(this);
            defaultUtil = util;
            return util;
        }
    }
}
