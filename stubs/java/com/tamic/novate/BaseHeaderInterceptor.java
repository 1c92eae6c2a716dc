// Stand-in for Novate's header interceptor, written from the app's callers.
package com.tamic.novate;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BaseHeaderInterceptor<T> implements Interceptor {

    private final Map<String, T> headers;

    public BaseHeaderInterceptor(Map<String, T> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, T> entry : headers.entrySet()) {
            builder.header(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return chain.proceed(builder.build());
    }
}
