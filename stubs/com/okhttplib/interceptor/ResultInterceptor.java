// Stand-in for com.okhttplib.interceptor.ResultInterceptor (library com.okhttplib, not served).
package com.okhttplib.interceptor;

import com.okhttplib.HttpInfo;

/** Runs on each reply before the caller's Callback; may change and returns the HttpInfo. */
public interface ResultInterceptor {
    HttpInfo intercept(HttpInfo info) throws Exception;
}
