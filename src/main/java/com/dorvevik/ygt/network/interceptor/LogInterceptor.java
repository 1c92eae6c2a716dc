/*
 * OkHttp interceptor that logs each request's method and URL, then the response code, the URL and
 * a copy of the body.
 */
package com.dorvevik.ygt.network.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 打印请求和响应, 响应体用peekBody读取, 不影响后续解析
 */
public class LogInterceptor implements Interceptor {
    private static final String TAG = "LogInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(TAG, String.format("request: %s %s", request.method(), request.url()));
        // proceed runs the rest of the chain, so the logged response is the final one.
        Response response = chain.proceed(request);
        Log.d(TAG, String.format("response: %s %s %s", response.code(), request.url(),
                response.peekBody(1024 * 1024).string()));
        return response;
    }
}
