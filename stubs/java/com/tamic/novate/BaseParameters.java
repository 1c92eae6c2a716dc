// Stand-in for Novate's parameter interceptor, written from the app's callers.
package com.tamic.novate;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the parameters as form fields to a form POST, otherwise as query parameters.
 */
public class BaseParameters<T> implements Interceptor {

    private final Map<String, T> parameters;

    public BaseParameters(Map<String, T> parameters) {
        this.parameters = parameters;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.body() instanceof FormBody) {
            FormBody old = (FormBody) request.body();
            FormBody.Builder form = new FormBody.Builder();
            for (int i = 0; i < old.size(); i++) {
                form.addEncoded(old.encodedName(i), old.encodedValue(i));
            }
            for (Map.Entry<String, T> entry : parameters.entrySet()) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
            return chain.proceed(request.newBuilder().method(request.method(), form.build()).build());
        }
        HttpUrl.Builder url = request.url().newBuilder();
        for (Map.Entry<String, T> entry : parameters.entrySet()) {
            url.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return chain.proceed(request.newBuilder().url(url.build()).build());
    }
}
