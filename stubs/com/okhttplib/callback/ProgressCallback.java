// Stand-in for com.okhttplib.callback.ProgressCallback (library com.okhttplib, not served).
package com.okhttplib.callback;

import com.okhttplib.HttpInfo;

/** Upload progress and result, both called on the Android main thread. */
public class ProgressCallback {
    /** percent 0-100, bytes sent so far, total bytes, whether the body is sent completely. */
    public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {
    }

    /** End of the upload: the local file path and the reply (retCode, retDetail). */
    public void onResponseMain(String filePath, HttpInfo info) {
    }
}
