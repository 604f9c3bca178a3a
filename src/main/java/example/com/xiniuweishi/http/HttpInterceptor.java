/*
 * Holds two shared static interceptors. Each writes one log line through LogUtils and hands the
 * same HttpInfo back unchanged, so requests and their results are never altered here.
 */
package example.com.xiniuweishi.http;

import com.okhttplib.HttpInfo;
import com.okhttplib.interceptor.ExceptionInterceptor;
import com.okhttplib.interceptor.ResultInterceptor;

import example.com.xiniuweishi.util.LogUtils;

/**
 * 网络请求拦截器 (在 BaseActivity 初始化 OkHttpUtil 时加入):
 * ResultInterceptor 记录服务器返回, ExceptionInterceptor 记录请求失败的原因.
 * 返回的 HttpInfo 不变, 失败提示由各页面的 onFailure 显示.
 */
public class HttpInterceptor {

    /**
     * 请求结果拦截器
     */
    public static ResultInterceptor ResultInterceptor = new ResultInterceptor() {
        @Override
        public HttpInfo intercept(HttpInfo info) throws Exception {
            // Every returned body is logged in full under the HttpInterceptor tag, so large
            // responses produce long log lines.
            LogUtils.d("HttpInterceptor", "请求返回:" + info.getRetDetail());
            return info;
        }
    };

    /**
     * 请求异常拦截器
     */
    public static ExceptionInterceptor ExceptionInterceptor = new ExceptionInterceptor() {
        @Override
        public HttpInfo intercept(HttpInfo info) throws Exception {
            // Logged at error level with the return code in parentheses ahead of the detail text.
            LogUtils.e("HttpInterceptor", "请求失败(" + info.getRetCode() + "):" + info.getRetDetail());
            return info;
        }
    };
}
