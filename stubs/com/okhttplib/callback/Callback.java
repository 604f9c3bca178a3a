// Stand-in for com.okhttplib.callback.Callback (library com.okhttplib, not served).
package com.okhttplib.callback;

import com.okhttplib.HttpInfo;

import java.io.IOException;

/** Result of an async request, called on the Android main thread. */
public interface Callback {
    /** The server answered (retCode SUCCESS); the body text is info.getRetDetail(). */
    void onSuccess(HttpInfo info) throws IOException;

    /** No answer or an HTTP error; retCode tells which, retDetail describes it. */
    void onFailure(HttpInfo info) throws IOException;
}
