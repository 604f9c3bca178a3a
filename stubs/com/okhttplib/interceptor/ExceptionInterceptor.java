// Stand-in for com.okhttplib.interceptor.ExceptionInterceptor (library com.okhttplib, not served).
package com.okhttplib.interceptor;

import com.okhttplib.HttpInfo;

/** Runs on each failed request (no connection, timeout, HTTP error) before the caller's Callback. */
public interface ExceptionInterceptor {
    HttpInfo intercept(HttpInfo info) throws Exception;
}
