// Stand-in for com.okhttplib.HttpInfo (library com.okhttplib, not served): one request and its reply.
package com.okhttplib;

import com.okhttplib.callback.ProgressCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpInfo {
    /** retCode values. */
    public static final int SUCCESS = 1, NO_CONNECTION = 2, TIMEOUT = 3, HTTP_ERROR = 4, BAD_URL = 5,
            TOO_LARGE = 6, OTHER_ERROR = 7;

    final String url;
    final Map<String, String> heads;
    final String paramJson;
    final List<UploadFile> uploadFiles;
    int retCode;
    String retDetail;

    private HttpInfo(Builder b) {
        url = b.url;
        heads = b.heads;
        paramJson = b.paramJson;
        uploadFiles = b.uploadFiles;
    }

    public static Builder Builder() {
        return new Builder();
    }

    public int getRetCode() {
        return retCode;
    }

    /** The reply body text, or a description of the failure. */
    public String getRetDetail() {
        return retDetail;
    }

    void setResult(int code, String detail) {
        retCode = code;
        retDetail = detail;
    }

    static class UploadFile {
        final String name, path;
        final ProgressCallback callback;

        UploadFile(String name, String path, ProgressCallback callback) {
            this.name = name;
            this.path = path;
            this.callback = callback;
        }
    }

    public static class Builder {
        private String url;
        private final Map<String, String> heads = new LinkedHashMap<>();
        private String paramJson;
        private final List<UploadFile> uploadFiles = new ArrayList<>();

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder addHead(String name, String value) {
            heads.put(name, value == null ? "" : value);
            return this;
        }

        /** The request body, sent as application/json. */
        public Builder addParamJson(String json) {
            this.paramJson = json;
            return this;
        }

        /** A file sent as multipart part `partName`; progress and result go to callback. */
        public Builder addUploadFile(String partName, String filePath, ProgressCallback callback) {
            uploadFiles.add(new UploadFile(partName == null || partName.isEmpty() ? "file" : partName, filePath, callback));
            return this;
        }

        public HttpInfo build() {
            return new HttpInfo(this);
        }
    }
}
